/*
 * Turns each GetTreasureRecordListBean into a row of item_receiving_records. onBindViewHolder only
 * forwards to the holder, which fills three TextViews: the record's desc, and its getTime value
 * formatted by CommonHelper and split into two parts.
 */
package com.android.lesdo.live.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.live.model.ReceivingRecordsInfo
import com.android.lesdo.util.CommonHelper
import me.drakeet.multitype.ItemViewProvider

/**
 * One received treasure: what it was, and the date and time it was received.
 */
class ReceivingRecordsProvider : ItemViewProvider<ReceivingRecordsInfo.GetTreasureRecordListBean, ReceivingRecordsProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_receiving_records, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ReceivingRecordsInfo.GetTreasureRecordListBean) {
        holder.onBindView(item)
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up again on each bind, and the !! makes a layout lacking one of the
         * three ids throw rather than skip it.
         */
        fun onBindView(data: ReceivingRecordsInfo.GetTreasureRecordListBean) {
            view.findViewById<TextView>(R.id.tv_desc)!!.text = data.desc
            // The formatted string must hold a space: the text before the first space goes to
            // signTV and the text after it to signTV_time. With no space, time[1] does not exist
            // and the bind throws.
            val time = CommonHelper.formatDateTimeYear(data.getTime, 1).split(" ")
            view.findViewById<TextView>(R.id.signTV)!!.text = time[0]
            view.findViewById<TextView>(R.id.signTV_time)!!.text = time[1]
        }
    }
}
