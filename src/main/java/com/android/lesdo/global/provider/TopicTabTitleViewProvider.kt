/*
 * Binds a tab-title row by putting the item's title and description into two text views. Tapping
 * the description opens the hot-topic page for the item's id.
 */
package com.android.lesdo.global.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.adapter.provider.TopicTabTitle
import com.android.lesdo.domain.label.Topic
import com.android.lesdo.util.JumpUtil
import me.drakeet.multitype.ItemViewProvider

class TopicTabTitleViewProvider : ItemViewProvider<TopicTabTitle, TopicTabTitleViewProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: TopicTabTitle) {
        holder.onBindView(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.tab_title, null)
        return ViewHolder(root)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(tabTitle: TopicTabTitle) {
            view.findViewById<TextView>(R.id.tv_title).text = tabTitle.title
            view.findViewById<TextView>(R.id.tv_des).text = tabTitle.desc
            // The listener is replaced on every bind, so a recycled holder always opens the topic
            // it currently shows.
            view.findViewById<TextView>(R.id.tv_des).setOnClickListener {
                // Builds a Topic with only _id set from the item's id, converted to Long, and
                // passes it to jumpHotTopic along with a string resource id.
                val topic = Topic()
                topic._id = tabTitle.id.toLong()
                JumpUtil.jumpHotTopic(view.context, topic, R.string.statistics_cardinfo_from_hottopic)
            }
        }

    }

}
