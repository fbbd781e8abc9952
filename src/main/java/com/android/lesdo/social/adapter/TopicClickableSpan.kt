/*
 * Makes the topic part of a post's text tappable. A tap builds a Topic holding only the post's
 * topic id and name and opens it through JumpUtil. The span draws as colored text without an
 * underline.
 */
package com.android.lesdo.social.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.android.lesdo.activity.TopicActivity
import com.android.lesdo.domain.label.Topic
import com.android.lesdo.domain.social.Social
import com.android.lesdo.util.JumpUtil

/**
 * The "#topic#" part of a social row: a tap opens the topic's posts.
 */
class TopicClickableSpan(val social: Social, val itemView: View) : ClickableSpan() {

    override fun onClick(widget: View) {
        val topicLabel = Topic()
        topicLabel._id = social.topicId.toLong()
        topicLabel.topicName = social.topicName
        // Starts from the row's root view context, not from the tapped widget.
        JumpUtil.jumpHotTopic(itemView.rootView.context, topicLabel, TopicActivity.FROM_MORE_TOPICL_LIST)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        // Alpha 100 of 255 draws the color at about 39% opacity.
        ds.setARGB(100, 0, 191, 196)
    }
}
