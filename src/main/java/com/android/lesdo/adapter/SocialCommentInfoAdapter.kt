/*
 * Extends BaseAdapter, whose getView, getItem, getItemId and getCount a ListView calls to build
 * its rows. It also declares CommentViewHolder, taking a row view, and onBindViewHolderContinue,
 * taking a CardInfoAdapter.CommentViewHolder and a position.
 */
package com.android.lesdo.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.android.lesdo.adapter.card.CardInfoAdapter

class SocialCommentInfoAdapter : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        TODO("not implemented")
    }

    override fun getItem(position: Int): Any {
        TODO("not implemented")
    }

    override fun getItemId(position: Int): Long {
        TODO("not implemented")
    }

    override fun getCount(): Int {
        TODO("not implemented")
    }

    fun CommentViewHolder(convertView: View) {
    }

    fun onBindViewHolderContinue(viewHolder: CardInfoAdapter.CommentViewHolder, position: Int) {
    }

}
