/*
 * Binds a horizontally scrolling row of topics by passing the item's topics list to the
 * TopicsScrollView. A "more" text view opens TopicActivity, using the intent returned by
 * startTopicActivity with argument 0. Nothing from the item is passed to that activity.
 */
package com.android.lesdo.global.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.TopicActivity
import com.android.lesdo.adapter.provider.TopicHoriEssan
import com.android.lesdo.view.TopicsScrollView
import me.drakeet.multitype.ItemViewProvider

class TopicsHoriViewProvider : ItemViewProvider<TopicHoriEssan, TopicsHoriViewProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: TopicHoriEssan) {
        holder.onBindView(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.ess_hori_topic, null)
        return ViewHolder(root)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun onBindView(topicList: TopicHoriEssan) {
            view.findViewById<TopicsScrollView>(R.id.topic_group).setData(topicList.topics)
            // The click listener is set again on each bind, but it uses only the view's context.
            view.findViewById<TextView>(R.id.tv_topic_more).setOnClickListener {
                view.context.startActivity(TopicActivity.startTopicActivity(view.context, 0))
            }
        }

    }

}
