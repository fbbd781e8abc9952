/*
 * Multitype provider that draws a fixed end row for each UserLevelInfo.WealthEndBean item in the
 * list.
 */
package com.android.lesdo.live.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.lesdo.R
import com.android.lesdo.level.model.UserLevelInfo
import me.drakeet.multitype.ItemViewProvider

/**
 * The "no more anchors" row at the end of the invite list.
 */
class InviteAnchorEndProvider : ItemViewProvider<UserLevelInfo.WealthEndBean, InviteAnchorEndProvider.ViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_invite_anchor_end, parent, false))

    /**
     * Empty because the row shows only its layout content and takes nothing from the item.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: UserLevelInfo.WealthEndBean) {
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
