/*
 * Shows a full-screen card with the charm icon for the user's new level. It closes from the OK
 * button or from a touch outside the card.
 */
package com.android.lesdo.live.view.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.level.UserLevelHelper

/**
 * 等级升级PopupWindow
 */
class LiveLevelUpgradePopupWindow(private val context: Context, private val newUserLevel: Int) : PopupWindow(context) {

    /**
     * The layout must be inflated and assigned before initView fills it. The window stays
     * non-focusable, so it does not take input focus from the screen beneath.
     */
    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_user_level_upgrade_charm, null)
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
        view.findViewById<ImageView>(R.id.iv_level_image).background = UserLevelHelper.getUserLevelCharmIcon(newUserLevel)
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener { dismiss() }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
