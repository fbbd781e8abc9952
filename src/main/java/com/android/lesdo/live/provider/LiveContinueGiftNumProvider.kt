/*
 * Renders each ContinueNumBean as a list row for a multitype RecyclerView adapter and reports taps
 * on the row through the onItemClick lambda passed to the constructor. The provider hands that
 * lambda to every ViewHolder it creates, and the holder's bind step fills and shows or hides the
 * row's views from the bean's fields.
 */
package com.android.lesdo.live.provider

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.live.view.LiveSendGiftLayout.ContinueNumBean
import me.drakeet.multitype.ItemViewProvider

class LiveContinueGiftNumProvider(val onItemClick: (ContinueNumBean) -> Unit) :
    ItemViewProvider<ContinueNumBean, LiveContinueGiftNumProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // With a null parent, the layout_* attributes on the layout's root element are not applied
        // to the row.
        val view = inflater.inflate(R.layout.item_gift_continue_num, null)
        return ViewHolder(view,onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, t: ContinueNumBean) {
        holder.onBindViewHolder(t)
    }


    class ViewHolder(val view: View,val onItemClick: (ContinueNumBean) -> Unit) : RecyclerView.ViewHolder(view) {

        fun onBindViewHolder(t: ContinueNumBean) {
            view.findViewById<TextView>(R.id.name).setText(t.name)
            view.findViewById<TextView>(R.id.des).setText(t.des)

            // A bean whose des equals this fixed text shows the add icon in place of the name
            // text.
            if (TextUtils.equals(t.des, "自定义")) {
                view.findViewById<ImageView>(R.id.iv_add_continue).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.name).visibility = View.GONE

            } else {
                view.findViewById<ImageView>(R.id.iv_add_continue).visibility = View.GONE
                view.findViewById<TextView>(R.id.name).visibility = View.VISIBLE
            }

            // TextUtils.isEmpty is true for both null and "", so either one hides the des view.
            if (TextUtils.isEmpty(t.des)) {
                view.findViewById<TextView>(R.id.des).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.des).visibility = View.VISIBLE
            }

            // The listener is set again on every bind, so a recycled row reports the bean it
            // currently shows.
            view.setOnClickListener{
                onItemClick(t)
            }
        }
    }
}
