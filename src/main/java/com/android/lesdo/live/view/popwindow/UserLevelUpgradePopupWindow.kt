/*
 * Shows a full-screen card for a new user level, with its upgrade icon and a "LV." label; for
 * example, level 7 reads "LV.7". OK only closes the card, while tapping the icon closes it and
 * opens UserLevelActivity.
 */
package com.android.lesdo.live.view.popwindow

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.level.UserLevelActivity
import com.android.lesdo.level.UserLevelHelper

class UserLevelUpgradePopupWindow(private val context: Context, private val newUserLevel: Int) : PopupWindow(context) {

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_user_level_upgrade_normal, null)
        initView(contentView)
        isOutsideTouchable = true
        isFocusable = false
    }

    /**
     * 初始化view
     *
     * @param view view
     */
    protected fun initView(view: View) {
        // The helper returns a drawable resource id, which is turned into a drawable through the
        // context's resources.
        val sourceId = UserLevelHelper.getUserLevelIcon4Upgrade(newUserLevel)
        (view.findViewById<ImageView>(R.id.iv_level_image)).setImageDrawable(context.resources.getDrawable(sourceId))
        (view.findViewById<TextView>(R.id.tv_level)).text = "LV.$newUserLevel"

        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener { dismiss() }
        // the new level's badge opens my level page
        view.findViewById<ImageView>(R.id.iv_level_image).setOnClickListener {
            // Dismissing first means the popup is not left showing once the level page starts.
            dismiss()
            context.startActivity(Intent(context, UserLevelActivity::class.java))
        }

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
