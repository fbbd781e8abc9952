/*
 * Shows a full-screen, non-focusable popup holding the upgrade icon that UserLevelHelper gives for
 * newUserLevel.
 */
package com.android.lesdo.live.view.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.android.lesdo.R
import com.android.lesdo.level.UserLevelHelper

class GiftVipLevelPopupWindow(context: Context, private var newUserLevel: Int) : PopupWindow(context) {
    var context = context

    init {
        contentView = LayoutInflater.from(this@GiftVipLevelPopupWindow.context).inflate(R.layout.dialog_gift_vip_level, null)
        val view = contentView
        initView(view)
        isOutsideTouchable = true
        // Not focusable, so it does not take input focus from the screen beneath;
        // isOutsideTouchable lets outside touches dismiss it.
        isFocusable = false
    }

    private fun initView(view: View) {
        // The level passed to the constructor is read only here, to pick the icon.
        view.findViewById<ImageView>(R.id.iv_level_image).setImageResource(UserLevelHelper.getUserLevelIcon4Upgrade(newUserLevel))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
