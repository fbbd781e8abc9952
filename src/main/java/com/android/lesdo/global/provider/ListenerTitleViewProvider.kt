/*
 * Shows a ListenerTitle as a title and a description. A tap on the description opens
 * StaticWebActivity with the item's url. The click listener is set again on every bind, so a
 * recycled row opens the url of its latest item.
 */
package com.android.lesdo.global.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.StaticWebActivity
import com.android.lesdo.adapter.provider.ListenerTitle
import me.drakeet.multitype.ItemViewProvider

class ListenerTitleViewProvider : ItemViewProvider<ListenerTitle, ListenerTitleViewProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, t: ListenerTitle) {
        holder.onBindView(t);
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ListenerTitleViewProvider.ViewHolder {
        // Inflated with no parent, so the root starts without layout params from the list.
        val view = inflater.inflate(R.layout.tab_title, null);
        return ViewHolder(view)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(t: ListenerTitle) {
            view.findViewById<TextView>(R.id.tv_title).text = t.title
            view.findViewById<TextView>(R.id.tv_des).text = t.description
            // The listener captures this bind's item, so tapping a reused row opens the url of its
            // current item.
            view.findViewById<TextView>(R.id.tv_des).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    StaticWebActivity.startStaticWebActvity(view.context, t.url);
                }

            })

        }
    }
}
