/*
 * Shows a two-tab selector row whose labels come from the first two entries of the item's tab
 * list. The selected tab index lives in the provider, not in a holder, so every holder reads and
 * writes the same value. A tap stores the index, reports it through the constructor callback and
 * recolors both labels. Binding recolors from the stored index, so a recreated or rebound row
 * shows the same selection.
 */
package com.android.lesdo.lvb.list.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.lvb.model.LiveTabList
import me.drakeet.multitype.ItemViewProvider

class LiveTabViewProvider(val tabClickListner: (checkPosition : Int) -> Unit) : ItemViewProvider<LiveTabList, LiveTabViewProvider.ViewHolder>() {

    /**
     * Selected tab is 0 for the first label and 1 for the second. It defaults to the first tab.
     */
    var checkPosition = 0


    override fun onBindViewHolder(holder: ViewHolder, t: LiveTabList) {
        holder.onBindView(t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_lv_lvb_tip, null)

        return ViewHolder(view, tabClickListner)
    }

    /**
     * Declared inner so the click handlers can update the provider's shared checkPosition.
     */
    inner class ViewHolder(val view: View, val tabClickListner: (checkPosition : Int) -> Unit) :
            RecyclerView.ViewHolder(view) {


        /**
         * Listeners are attached once at creation because they do not depend on the bound item.
         */
        init {
            view.findViewById<TextView>(R.id.tv_hot_tab).setOnClickListener {
                checkPosition = 0
                // The callback runs before the labels are recolored. It receives the same index
                // just stored.
                tabClickListner.invoke(0)
                view.findViewById<TextView>(R.id.tv_hot_tab)
                        .setTextColor(view.context.resources.getColor(R.color.green))
                view.findViewById<TextView>(R.id.tv_new_tab)
                        .setTextColor(view.context.resources.getColor(R.color.title))
            }

            view.findViewById<TextView>(R.id.tv_new_tab).setOnClickListener {
                checkPosition = 1
                tabClickListner.invoke(1)
                view.findViewById<TextView>(R.id.tv_hot_tab)
                        .setTextColor(view.context.resources.getColor(R.color.title))
                // Selecting the second tab also removes any compound drawables from the first
                // tab's label.
                view.findViewById<TextView>(R.id.tv_hot_tab)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                view.findViewById<TextView>(R.id.tv_new_tab)
                        .setTextColor(view.context.resources.getColor(R.color.green))
            }
        }

        fun onBindView(liveList: LiveTabList) {
            // The tab list must hold at least two entries, or these index reads throw.
            view.findViewById<TextView>(R.id.tv_hot_tab).text = liveList.tabs[0]
            view.findViewById<TextView>(R.id.tv_new_tab).text = liveList.tabs[1]


            // Any stored value other than 0 highlights the second tab.
            if (checkPosition == 0) {
                view.findViewById<TextView>(R.id.tv_hot_tab)
                        .setTextColor(view.context.resources.getColor(R.color.green))
                view.findViewById<TextView>(R.id.tv_new_tab)
                        .setTextColor(view.context.resources.getColor(R.color.title))
            } else {
                view.findViewById<TextView>(R.id.tv_hot_tab)
                        .setTextColor(view.context.resources.getColor(R.color.title))
                view.findViewById<TextView>(R.id.tv_new_tab)
                        .setTextColor(view.context.resources.getColor(R.color.green))
            }

        }
    }


}
