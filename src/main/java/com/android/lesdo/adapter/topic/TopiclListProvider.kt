/*
 * Binds topic summaries into list rows showing an icon, a hashtag-style title, a view count and an
 * optional red marker. Each bind also builds a Topic from the row's id and title and sets a click
 * listener that opens it through JumpUtil.
 */
package com.android.lesdo.adapter.topic

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.TopicActivity
import com.android.lesdo.data.MyTopicDataInfo
import com.android.lesdo.domain.label.Topic
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.util.JumpUtil
import me.drakeet.multitype.ItemViewProvider

class TopiclListProvider : ItemViewProvider<MyTopicDataInfo.DataBean,TopiclListProvider.ViewHolder>(){
    override fun onBindViewHolder(holder: ViewHolder, t: MyTopicDataInfo.DataBean) {
        holder.onBindView(t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Inflated against the parent with attachToRoot false, so layout params come from the
        // RecyclerView while the list attaches the view itself.
        val itemView = inflater.inflate(R.layout.topic_list_item,parent,false)
        return ViewHolder(itemView)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        @SuppressLint("SetTextI18n")
        fun onBindView(t: MyTopicDataInfo.DataBean) {
            ImageLoader.loadImage(CommonUtil.getImageUrl(t.iconMD5),itemView.findViewById<ImageView>(R.id.iv_topic_icon))

            itemView.findViewById<TextView>(R.id.tv_topic_name).setText("#" + t.title + "#")
            // The text is the number, the literal 人 and a string resource; a count of 120 gives
            // "120人" followed by that resource text.
            itemView.findViewById<TextView>(R.id.tv_topic_count).setText(t.browseCounts.toString() + "人"+itemView.getRootView().getContext().getString(R.string.topiclist_card_bower))


            // Only the value 1 shows the red icon; any other value hides it with GONE, so it takes
            // no space.
            if (t.isShowRedIcon == 1) {
                itemView.findViewById<ImageView>(R.id.iv_topic_red_icon).setVisibility(View.VISIBLE)
            } else {
                itemView.findViewById<ImageView>(R.id.iv_topic_red_icon).setVisibility(View.GONE)
            }

            val topic = Topic()
            // topicId must be a decimal number string; otherwise parseLong throws before the click
            // listener is set.
            topic.set_id(java.lang.Long.parseLong(t.topicId))
            topic.setTopicName(t.title)
            // Replaced on every bind and holding this bind's topic, so a recycled row opens the
            // topic it now shows.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    JumpUtil.jumpHotTopic(itemView.getRootView().getContext(), topic, TopicActivity.FROM_MORE_TOPICL_LIST)
                }
            })

        }
    }
}
