/*
 * Shows a list of Topic objects as RecyclerView rows, each with the topic's card image, its name,
 * a recommended marker and its browse, post and social counts. Tapping a row opens
 * HotTopicActivity with that topic and the constructor's `from` value. The adapter keeps the
 * caller's ArrayList by reference, so counts and positions follow whatever that list holds when
 * they are read. getView repeats the same binding for callers that pass a convertView, and caches
 * the holder in the view's tag.
 */
package com.android.lesdo.adapter.topic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.activity.HotTopicActivity
import com.android.lesdo.domain.label.Topic
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper

/**
 * mContext must be an Activity, because init casts it to read the window's display metrics.
 */
class TopicListAdapter(private val mContext: Context,
                       private val hotTopics: ArrayList<Topic>,
                       private val from: Int)
    : RecyclerView.Adapter<TopicListAdapter.TopicViewHolder>() {

    /**
     * Filled once in init with the default display's metrics.
     */
    private val dm = DisplayMetrics()

    val count: Int
        get() = hotTopics.size

    init {
        // Throws ClassCastException if the adapter is built with a non-Activity context, such as
        // the application context.
        val windowManager: WindowManager = (mContext as Activity).windowManager
        windowManager.defaultDisplay.getMetrics(dm)
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside hotTopics.
     */
    fun getItem(position: Int): Any {
        return hotTopics[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        // With a null parent, the layout's own root layout_ attributes are not applied to the
        // inflated view.
        val convertView = View.inflate(mContext, R.layout.topic_item, null)
        return TopicViewHolder(convertView)
    }

    override fun onBindViewHolder(topicViewHolder: TopicViewHolder, position: Int) {
        val topic = hotTopics[position]
        // The image is requested on every bind, so a recycled holder shows the current topic's
        // picture rather than the one it showed before.
        ImageLoaderHelper.getInstance(mContext).imageLoader
                .displayImage(CommonHelper.buildCardUrl(topic.picId),
                        topicViewHolder.iv_topic_icon,
                        ImageLoaderHelper.getDisplayOptions())

        topicViewHolder.tv_topic_name.text = getTopicName(topic.topicName)

        // Both branches set visibility because holders are reused, and a row would otherwise keep
        // the previous topic's marker.
        if (topic.isRecommd) {
            topicViewHolder.iv_topic_top.visibility = View.VISIBLE
        } else {
            topicViewHolder.iv_topic_top.visibility = View.GONE
        }

        // The three count views read as one line: for browseCount 120, postedCount 5 and
        // socialCount 3, this gives "120 <bower string> · ", then "5 ", then " · 3" plus the fixed
        // suffix.
        topicViewHolder.tv_topic_bower_count.text = (topic.browseCount.toString() + " " + mContext.getString(R.string.topiclist_card_bower) + " · ")

        topicViewHolder.tv_topic_count.text = (topic.postedCount.toString() + " ")
        topicViewHolder.tv_topic_social_count.text = (" · " + topic.socialCount + " 条动态")

        // Each bind replaces the listener, so the click always opens the topic last bound to this
        // row.
        topicViewHolder.itemView.setOnClickListener { startTopicCardListActivity(topic) }
    }

    private fun startTopicCardListActivity(topic: Topic) {
        val intent = Intent(mContext, HotTopicActivity::class.java)
        intent.putExtra("from", from)
        // This putExtra overload only compiles if Topic is Parcelable or Serializable.
        intent.putExtra("topic", topic)
        mContext.startActivity(intent)
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getItemCount(): Int {
        return hotTopics.size
    }

    fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val holder: TopicViewHolder
        var view = convertView
        // A convertView is reused only when its tag holds a TopicViewHolder; otherwise a fresh row
        // is inflated and its holder is stored in the tag.
        if (view == null || view.tag == null || view.tag !is TopicViewHolder) {
            view = LayoutInflater.from(mContext).inflate(R.layout.topic_item, null, false)
            holder = TopicViewHolder(view)
            view!!.tag = holder
        } else {
            holder = view.tag as TopicViewHolder
        }
        val topic = hotTopics[position]
        ImageLoaderHelper.getInstance(mContext).imageLoader
                .displayImage(CommonHelper.buildCardUrl(topic.picId),
                        holder.iv_topic_icon,
                        ImageLoaderHelper.getDisplayOptions())

        holder.tv_topic_name.text = getTopicName(topic.topicName)

        if (topic.isRecommd) {
            holder.iv_topic_top.visibility = View.GONE
        } else {
            holder.iv_topic_top.visibility = View.GONE
        }

        holder.tv_topic_bower_count.text = (topic.browseCount.toString() + " " + mContext.getString(R.string.topiclist_card_bower) + " · ")

        holder.tv_topic_count.text = (topic.postedCount.toString() + " ")
        holder.tv_topic_social_count.text = (" · " + topic.socialCount)

        return view
    }

    private fun getTopicName(topicName: String): String {
        StringBuilder()
        // Returns the name unchanged.
        return topicName
    }

    private fun setTextColor(topicViewHolder: TopicViewHolder, topic: Topic) {
        setTextColor(topicViewHolder.tv_topic_count, topic.addCountColor)
        setTextColor(topicViewHolder.tv_topic_name, topic.topicNameColor)
    }

    private fun setTextColor(view: TextView, color: Int) {
        // Color code 2 selects black, and any other value selects white.
        when (color) {
            2 -> view.setTextColor(mContext.resources.getColor(R.color.black))
            else -> view.setTextColor(mContext.resources.getColor(R.color.white))
        }
    }

    /**
     * Looks up the six row views once, so binds avoid repeated findViewById calls. The casts throw
     * if topic_item lacks one of these ids or uses a different view type for it.
     */
    class TopicViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val iv_topic_icon: ImageView
        val iv_topic_top: ImageView
        val tv_topic_name: TextView
        val tv_topic_count: TextView
        val tv_topic_social_count: TextView
        val tv_topic_bower_count: TextView

        init {
            iv_topic_icon = convertView.findViewById(R.id.iv_topic_icon) as ImageView
            iv_topic_top = convertView.findViewById(R.id.iv_topic_top) as ImageView
            tv_topic_name = convertView.findViewById(R.id.tv_topic_name) as TextView
            tv_topic_count = convertView.findViewById(R.id.tv_topic_count) as TextView
            tv_topic_social_count = convertView.findViewById(R.id.tv_topic_social_count) as TextView
            tv_topic_bower_count = convertView.findViewById(R.id.tv_topic_bower_count) as TextView
        }
    }

    companion object {

        private val TAG = TopicListAdapter::class.java.simpleName
    }
}
