/*
 * Shows a full-screen upgrade card for a new charm level, with the level's icon and, for some
 * levels, one extra reward row. initView runs from the constructor right after contentView is
 * assigned. showItem1 depends on that order because it looks up views through contentView rather
 * than through the view passed in.
 */
package com.android.lesdo.live.view.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.level.UserLevelHelper

class LiveLevelSuperUpgradePopupWindow(var context: Context, private val newUserLevel: Int) : PopupWindow(context) {

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_user_level_upgrade_charm_super, null)
        initView(contentView)
        isOutsideTouchable = true
        isFocusable = false
    }

    /**
     * 初始化view
     *
     * @param view view
     */
    private fun initView(view: View) {
        // The icon comes from UserLevelHelper and is set as the view's background, not as its
        // image.
        view.findViewById<ImageView>(R.id.iv_level_image).background = UserLevelHelper.getUserLevelCharmIcon(newUserLevel)
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener { dismiss() }
        initItems()
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun initItems() {
        // Only level 25 has a reward row. For any other level, ll_item_1 keeps whatever visibility
        // the layout gives it.
        when (newUserLevel) {
            25 ->{
                showItem1(R.drawable.ic_level_year_dialong,"请前往主播等级中领取哦！")
            }
        }
    }


    private fun showItem1(sourceId: Int, title: String) {
        contentView.findViewById<LinearLayout>(R.id.ll_item_1).visibility = View.VISIBLE
        contentView.findViewById<ImageView>(R.id.iv_item_1).setImageDrawable(context.resources.getDrawable(sourceId))
        contentView.findViewById<TextView>(R.id.tv_item_1).text = title
    }

}
