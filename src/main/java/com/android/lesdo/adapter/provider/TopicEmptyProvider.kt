/*
 * Renders the empty-state row of a topic list as a MultiType item. onCreateViewHolder inflates the
 * empty layout, and onBindViewHolder passes each TopicEmptyInfo to its ViewHolder. The ViewHolder
 * fills in the message and the two button labels according to the item's type, then wires both
 * buttons to the item's listener with its topic id and name.
 */
package com.android.lesdo.adapter.provider

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.interfaces.OnTopicContentEmptyClickListener
import com.android.lesdo.view.CustomTextView
import me.drakeet.multitype.ItemViewProvider

/**
 * 话题内容为空
 */
class TopicEmptyProvider(val context: Context) : ItemViewProvider<TopicEmptyProvider.TopicEmptyInfo, TopicEmptyProvider.ViewHolder>() {
    /**
     * Values compared against TopicEmptyInfo.type; each one selects which message argument and
     * button labels are shown.
     */
    companion object {
        const val POST = 0
        const val SOCIAL = 1
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_topic_content_empty, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, t: TopicEmptyInfo) {
        holder.onBindView(t)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val view = view

        /**
         * Each type picks its own message argument and labels. A type other than POST or SOCIAL
         * sets no text, but the click handlers below are still attached.
         */
        fun onBindView(item: TopicEmptyInfo) {

            if (item.type == POST) {
                val tvShowYou = view.findViewById<TextView>(R.id.tv_show_you)
                tvShowYou.text = view.context.getString(R.string.topic_content_empty,"动态")
                val ctvLeft = view.findViewById<CustomTextView>(R.id.ctv_left)
                ctvLeft.text = view.context.getString(R.string.look_dynamic)
                val ctvRight = view.findViewById<CustomTextView>(R.id.ctv_right)
                ctvRight.text = view.context.getString(R.string.lesdo_launched)
            }
            if (item.type == SOCIAL) {
                val tvShowYou = view.findViewById<TextView>(R.id.tv_show_you)
                tvShowYou.text = view.context.getString(R.string.topic_content_empty,"帖子")
                val ctvLeft = view.findViewById<CustomTextView>(R.id.ctv_left)
                ctvLeft.text = view.context.getString(R.string.lesdo_post_a_post)
                val ctvRight = view.findViewById<CustomTextView>(R.id.ctv_right)
                ctvRight.text = view.context.getString(R.string.look_social)
            }

            // Handlers are set on every bind, so a recycled holder reports the item it currently
            // shows. Without a listener a click does nothing. The left button calls onSelected and
            // the right calls onConfirmed.
            view.findViewById<CustomTextView>(R.id.ctv_left).setOnClickListener {
                item.onEmptyClickListener?.onSelected(item.topicId, item.topicName)
            }
            view.findViewById<CustomTextView>(R.id.ctv_right).setOnClickListener {
                item.onEmptyClickListener?.onConfirmed(item.topicId, item.topicName)
            }
        }
    }

    class TopicEmptyInfo {
        var topicId: String = ""
        var topicName: String = ""
        var onEmptyClickListener: OnTopicContentEmptyClickListener? = null
        /**
         * Defaults to 0, so an item whose type is never set binds as POST.
         */
        var type = 0
    }

}
