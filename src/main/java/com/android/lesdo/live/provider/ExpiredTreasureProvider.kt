/*
 * Binds expired treasure entries to rows of a multitype RecyclerView list. The adapter calls
 * onCreateViewHolder to inflate the shared receiving-record row, then onBindViewHolder, which
 * hands each item to the holder. The holder greys the row's three text views and fills in the
 * description and the expiry moment, split into date and time.
 */
package com.android.lesdo.live.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.live.model.ExpiredTreasureInfo
import com.android.lesdo.util.CommonHelper

import me.drakeet.multitype.ItemViewProvider

/**
 * @Description: 已过期的宝藏
 */
 class ExpiredTreasureProvider : ItemViewProvider<ExpiredTreasureInfo.ExpireTreasureListBean, ExpiredTreasureProvider.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Inflated with attachToRoot false, since the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_receiving_records,parent,false))

    override fun onBindViewHolder(holder: ViewHolder, item: ExpiredTreasureInfo.ExpireTreasureListBean) {
        holder.onBindView(item)
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        fun onBindView(data: ExpiredTreasureInfo.ExpireTreasureListBean?){
            // A null item returns without touching the views, so a reused row keeps whatever it
            // showed before.
            if (data == null){
                return
            }
            view.findViewById<TextView>(R.id.signTV).setTextColor(view.rootView.resources.getColor(R.color.c_999794))
            view.findViewById<TextView>(R.id.signTV_time).setTextColor(view.rootView.resources.getColor(R.color.c_999794))
            view.findViewById<TextView>(R.id.tv_desc).setTextColor(view.rootView.resources.getColor(R.color.c_999794))
            view.findViewById<TextView>(R.id.tv_desc).text = data.desc
            // The formatted expiry is split on spaces; the first piece goes here and the second to
            // signTV_time below.
            view.findViewById<TextView>(R.id.signTV).text = CommonHelper.formatDateTimeYear(data.exPireTime,1).split(" ")[0]
            view.findViewById<TextView>(R.id.signTV_time).text = CommonHelper.formatDateTimeYear(data.exPireTime,1).split(" ")[1]
        }

    }
}
