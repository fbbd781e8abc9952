/*
 * Binds the header item of a social post's detail list through a MultiType ItemViewProvider.
 * onCreateViewHolder inflates the layout, and onBindViewHolder hands each SocialsDetail to
 * ViewHolder.onBindView. That method fills the text, images, location, time and comment count, and
 * calls getTopic and setLikeUsersHeader for the clickable pieces. Taps open a profile, the like
 * list or a topic page, and each starts an activity from the provider's context, except the topic
 * tap, which uses the item view's root context.
 */
package com.android.lesdo.social.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import com.android.lesdo.activity.TopicActivity
import com.android.lesdo.domain.label.Topic
import com.android.lesdo.domain.social.SocialsDetail
import com.android.lesdo.social.activity.SocialLikeListActivity
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.util.JumpUtil
import com.android.lesdo.util.UserSession
import com.android.lesdo.utilcode.util.StringUtils

import kotlinx.android.synthetic.main.item_social_detail.view.*

import me.drakeet.multitype.ItemViewProvider

/**
 * socialId is fixed for the provider's lifetime, and the like-list screen receives it rather than
 * any id read from the bound detail.
 */
class SocialDetailProvider(val context: Context, val socialId: String) : ItemViewProvider<SocialsDetail, SocialDetailProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_social_detail, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, t: SocialsDetail) {
        holder.onBindView(t)
    }

    //动态 header
    inner class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        /**
         * Holders are recycled, so every field is set on each bind. The topic text or an empty
         * string is assigned first, so the content appended after it follows the topic and never
         * keeps a previous item's text.
         */
        fun onBindView(detail: SocialsDetail) {
            if (!TextUtils.isEmpty(detail.topicName)) {
                itemView.tv_content.text = getTopic(detail, itemView)
                itemView.tv_content.setLinksClickable(true)
                itemView.tv_content.movementMethod = LinkMovementMethod.getInstance()
            } else {
                itemView.tv_content.text = ""
            }
            if (!TextUtils.isEmpty(detail.socialContent)) {
                itemView.tv_content.append(detail.socialContent)
            }
            itemView.social_item_images.setImages(detail.socialImgMD5)
            // The text is set inside the same expression that picks the visibility, so a null or
            // empty distance hides the view and leaves its old text unseen.
            itemView.tv_location.visibility = if (detail.distanceDesc?.isNotEmpty() == true) {
                itemView.tv_location.text = detail.distanceDesc
                View.VISIBLE
            } else View.GONE
            itemView.tv_time.visibility = if (detail.releaseTime?.isNotEmpty() == true) {
                itemView.tv_time.text = detail.releaseTime
                View.VISIBLE
            } else View.GONE
            setLikeUsersHeader(detail)
            val commentNum = detail.commentNum
            // A null or empty count still shows the label, followed by " 0".
            if (StringUtils.isEmpty(commentNum)) {
                itemView.tv_comment_count.text = "${context.getString(R.string.comment)} 0"
            } else {
                itemView.tv_comment_count.text = "${context.getString(R.string.comment)} $commentNum"
            }
        }

        /**
         * 设置点赞头像
         */
        private fun setLikeUsersHeader(detail: SocialsDetail) {
            // A null or empty liker list hides the whole row.
            if (detail.likeUserList != null && !detail.likeUserList.isEmpty()) {
                itemView.ll_like_users.visibility = View.VISIBLE
                // Clearing first matters because a reused holder would otherwise stack new avatars
                // after the old ones.
                itemView.ll_like_users.removeAllViews()
                val iconWidth = CommonHelper.dpToPx(context, 28)
                val marginWidth = CommonHelper.dpToPx(context, 10)
                // At most seven avatars are shown: 12 likers give 7 avatars and 3 likers give 3,
                // always followed by one count label.
                val likeUserNumber = if (detail.likeUserList.size < 7) detail.likeUserList.size else 7
                val headWidth = iconWidth
                val headerHeight = iconWidth
                // Each avatar and the count label gets its own LayoutParams, only
                // its start margin changing: 0 for the first, 10dp after.
                var lp = LinearLayout.LayoutParams(headWidth, headerHeight)
                for (j in 0..(likeUserNumber - 1)) {
                    lp = LinearLayout.LayoutParams(headWidth, headerHeight)
                    if (j == 0) {
                        lp.marginStart = 0
                    } else {
                        lp.marginStart = marginWidth
                    }
                    val likeHead = ImageView(context)
                    val imageUrl = CommonHelper.buildImageUrlPlain(detail.likeUserList[j].likeUserHeadMD5)
                    ImageLoader.display(imageUrl, likeHead)
                    itemView.ll_like_users.addView(likeHead, lp)
                    // The listener captures this bind's detail and index j, so each avatar opens
                    // its own liker's profile.
                    likeHead.setOnClickListener(View.OnClickListener {
                        // 传递targetId
                        val targetId: String?
                        targetId = detail.likeUserList.get(j).likeUserId
                        startProfileActivity(targetId)
                    })
                }
                //添加点赞数量
                val likeNum = TextView(context)
                // The label shows detail.likeNum as given, which need not equal the number of
                // avatars drawn.
                likeNum.text = detail.likeNum
                likeNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                likeNum.setTextColor(context.getResources().getColorStateList(R.color.c_a4bfc4))
                likeNum.gravity = Gravity.CENTER
                likeNum.setBackgroundResource(R.drawable.shape_bg_social_like_num)
                // New params keep the label's 10dp start margin separate from the last avatar's
                // params.
                lp = LinearLayout.LayoutParams(headWidth, headerHeight)
                lp.marginStart = marginWidth
                itemView.ll_like_users.addView(likeNum, lp)

                //添加点赞查看点赞列表
                likeNum.setOnClickListener(View.OnClickListener {
                    val intent = Intent(context, SocialLikeListActivity::class.java)
                    intent.putExtra("socialId", socialId)
                    context.startActivity(intent)
                })
            } else {
                itemView.ll_like_users.visibility = View.GONE
            }
        }


        /**
         * A null id does nothing. The signed-in user's own id opens the owner profile with no
         * extras, and any other id opens the guest profile with "targetid" and "from" extras.
         */
        private fun startProfileActivity(targetId: String?) {
            if (targetId != null) {
                val intent: Intent
                if (TextUtils.equals(targetId, UserSession.getInstance(null).userId)) {
                    intent = Intent(context, ProfileAdvancedActivity::class.java)
                } else {
                    intent = Intent(context, ProfileGuestAdvancedActivity::class.java)
                    intent.putExtra("targetid", targetId)
                    intent.putExtra("from", "动态详情")
                }
                context.startActivity(intent)
            }
        }

    }


    /**
     * Wraps the topic name as "#name#" and parses it with Html.fromHtml, so markup or entities in
     * the name are interpreted. The whole result becomes one clickable span.
     */
    fun getTopic(topic: SocialsDetail, itemView: View): SpannableString {
        var ss: SpannableString
        // On N and later the mode-taking overload is used, and older releases fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ss = SpannableString(Html.fromHtml("#${topic.topicName}#", Html.FROM_HTML_MODE_LEGACY))
        } else {
            ss = SpannableString(Html.fromHtml("#${topic.topicName}#"))
        }
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val topicLabel = Topic()
                // The detail's topicId is converted to Long for the Topic handed to JumpUtil.
                topicLabel._id = topic.topicId.toLong()
                topicLabel.topicName = topic.topicName
                JumpUtil.jumpHotTopic(itemView.rootView.context, topicLabel, TopicActivity.FROM_MORE_TOPICL_LIST)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                // Draws the link with no underline, in colour RGB 0,191,196 at alpha 100 out of
                // 255.
                ds.setARGB(100, 0, 191, 196)
            }
        }
        // The span runs from 0 to the full length with exclusive bounds, so text inserted right
        // after it, such as the appended post content, stays outside the clickable range.
        ss.setSpan(clickableSpan, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

}
