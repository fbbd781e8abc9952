/*
 * Binds Social feed posts into rows of a multitype RecyclerView list and handles taps on each
 * row's like, follow and profile controls. The provider's type, fixed at construction, decides
 * whether the follow badges show, whether the shared attention listener reacts and what the date
 * line contains. onCreateViewHolder inflates the row, and onBindViewHolder hands the post to
 * ViewHolder.onBindView, which fills every view and stores the Social as the tag of the follow
 * views so the shared listener can read it back. Like and follow requests run through
 * RetrofitService on the io scheduler and, back on the main thread, update both the views and the
 * same Social object, so a later rebind shows the new state.
 */
package com.android.lesdo.social.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import com.android.lesdo.data.LikeSocialBaseRequest
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.domain.social.Social
import com.android.lesdo.domain.social.SocialsLikeSocial
import com.android.lesdo.im.IMChatPushHelper
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.social.view.SocialItemImageLayout
import com.android.lesdo.util.UserSession
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.utilcode.util.ToastUtil
import com.android.lesdo.utilcode.util.FloatWindow
import com.android.lesdo.view.DrawableCenterTextView
import com.android.lesdo.view.PopupBottomSocial
import com.android.lesdo.view.like.LikeButton

import me.drakeet.multitype.ItemViewProvider

import rx.Observer
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * type defaults to TYPE_FLOW and is compared against the companion constants in the click
 * listener, in onBindView and in fitText. context loads strings and drawables and starts the
 * profile screens, and showfollowPopup casts it to Activity.
 */
class CharmSocialListProvider(val context: Context,val type: Int = Companion.TYPE_FLOW) : ItemViewProvider<Social, CharmSocialListProvider.ViewHolder>(){
    companion object {
        const val TYPE_FLOW = 0 //动态信息流
        const val TYPE_MYSELF_IN_MY_PROFILE = 1 //自己账户详情->动态信息展示
        const val TYPE_OTHER_PEOPLE = 2 //其他人账户信息->动态信息展示
        const val TYPE_MYSELF_IN_MY_SEND = 3 //发过更多动态
        const val FLAGGED_NUMER = 1//被关注类型
    }
    /**
     * Holds the popup created by showfollowPopup so that dismiss() can close it later; it stays
     * null until that popup is built.
     */
    var menuWindow: PopupBottomSocial? = null
    /**
     * One listener instance is shared by the fl_attention and tv_not_attention views of every row.
     * It acts only for TYPE_FLOW and TYPE_MYSELF_IN_MY_SEND and ignores taps in the profile lists.
     * The Social it needs comes from the view's tag, which onBindView sets, so a view without that
     * tag is skipped.
     */
    private val onItemLikeClickListener = View.OnClickListener { v ->
        if ( type == TYPE_FLOW || type == TYPE_MYSELF_IN_MY_SEND ) {
            if (v.tag == null || v.tag !is Social) {
                return@OnClickListener
            }
            val item = v.tag as Social
            // The two ids are checked separately, but a view carries only one id. fl_attention
            // opens the author's profile, and tv_not_attention sends the follow request.
            if (v.id == R.id.fl_attention) {
                requestAttention(item, v)
            }
            if (v.id == R.id.tv_not_attention) {
                // findViewById on a view first matches its own id, so this returns v itself. It is
                // hidden before the request, and shown again when the request fails or the result
                // is non-zero.
                val view = v.findViewById<View>(R.id.tv_not_attention)
                view.visibility = View.GONE
                updataAttention(item, v)
            }
        }
    }
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the layout params resolve.
        val view = inflater.inflate(R.layout.item_social_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Social) {
        holder.onBindView(item)
    }

    /**
     * Sends a create-relation request for the post's author with the fixed argument "1". The
     * caller has already hidden v, and every outcome except success makes it visible again. A zero
     * result counts as success. It shows the follow popup through FloatWindow, notifies the author
     * over IM, marks the Social as followed and swaps tv_not_attention for the tv_attention view
     * found in v's parent. A non-zero result restores the buttons and shows the server's reason.
     * An error or a null result shows the generic error toast.
     */
    fun updataAttention(social: Social, v: View) {
        RetrofitService.getInstance().api.createRS(CreateRSRequest(social.uId, "1"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ReusltInfo>() {
                    override fun onCompleted() {}

                    // The listener hid the button before the request, so the failure paths show it
                    // again. This lets the user retry.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        v.findViewById<View>(R.id.tv_not_attention).visibility = View.VISIBLE
                        ToastUtil.show(context.getString(R.string.social_attention_error))
                    }

                    override fun onNext(info: ReusltInfo?) {
                        if (info == null) {
                            v.findViewById<View>(R.id.tv_not_attention).visibility = View.VISIBLE
                            ToastUtil.show(context.getString(R.string.social_attention_error))
                        } else {
                            if (info.getResult() == 0) {
                                // The popup layout is inflated without a parent, using the root
                                // view's context.
                                val parent = LayoutInflater.from(v.getRootView().getContext()).inflate(R.layout.popup_follow_social, null)
                                FloatWindow.create(v.getRootView().getContext(), parent, false).show2()
                                IMChatPushHelper.attention(social.uId)
                                // Setting isFoucus on the shared Social lets onBindView show the
                                // followed style when this row is rebound or recycled.
                                social.isFoucus = 1
                                val imageView = v.findViewById<View>(R.id.tv_not_attention)
                                imageView.visibility = View.GONE
                                //并设置为已关注的样式
                                val viewGroup = v.parent as ViewGroup
                                val textView = viewGroup.findViewById<View>(R.id.tv_attention)
                                textView.visibility = View.VISIBLE
                            } else {
                                val imageView = v.findViewById<View>(R.id.tv_not_attention)
                                imageView.visibility = View.VISIBLE
                                val viewGroup = v.parent as ViewGroup
                                val textView = viewGroup.findViewById<View>(R.id.tv_attention)
                                textView.visibility = View.GONE
                                ToastUtil.show(info.getReason())
                            }
                        }
                    }
                })
    }

    /**
     * Despite the name, no request is sent here: the view is unused and the tap only opens the
     * author's profile.
     */
    private fun requestAttention(social: Social, view: View) {

        val targetId = social.uId
        //跳转到用户详细界面
        startProfileActivity(targetId)
    }

    /**
     * TextUtils.equals also counts two nulls as equal. For the signed-in user's own id it opens
     * ProfileAdvancedActivity with no extras. Any other id opens the guest profile, passing the id
     * as "targetid" and a fixed source label as "from".
     */
    private fun startProfileActivity(tagId: String) {

        val intent: Intent
        if (TextUtils.equals(tagId, UserSession.getInstance(null).userId)) {
            intent = Intent(context, ProfileAdvancedActivity::class.java)
        } else {
            intent = Intent(context, ProfileGuestAdvancedActivity::class.java)
            intent.putExtra("targetid", tagId)
            intent.putExtra("from", "动态列表")
        }
        context.startActivity(intent)

    }


    /**
     * At most one like per post is accepted while todayIsEnjoy is 1, and further taps only show a
     * toast. The heart is made unclickable during the request so a double tap cannot send two
     * likes. onError makes it clickable again, and so does onCompleted, which follows onNext. On a
     * zero result the server's likeNum replaces the local count in both the Social and the label.
     * Then the heart is marked liked and animated. A non-zero result only shows the reason.
     */
    private fun requestLikeSocial(social: Social, tv_like_num: TextView, heart_button: LikeButton) {
        if (social.todayIsEnjoy == 1) {
            ToastUtil.show(context.getString(R.string.social_like_already))
        } else {
            heart_button.isClickable = (false)
            RetrofitService.getInstance().socialAPI
                    .likeSocial(LikeSocialBaseRequest(social.socialId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<SocialsLikeSocial> {
                        override fun onError(e: Throwable?) {
                            ToastUtil.show(context.getString(R.string.social_like_error))
                            heart_button.isClickable = (true)
                        }

                        override fun onNext(response: SocialsLikeSocial) {
                            if (response.result == 0) {
                                // The author is sent an IM like notification unless the signed-in
                                // user is liking their own post.
                                if (!TextUtils.equals(social.uId,UserSession.getInstance().userId)){
                                    IMChatPushHelper.socialLike(social.uId)
                                }
                                social.likeNum = response.likeNum
                                social.todayIsEnjoy = 1
                                tv_like_num.text = social.likeNum
                                heart_button.setLiked(true)
                                heart_button.startAnim()
                            } else
                                ToastUtil.show(response.reason)
                        }

                        override fun onCompleted() {
                            heart_button.isClickable = (true)

                        }
                    })
        }
    }

    /**
     * 弹出关注popup
     */
    private fun showfollowPopup() {
        // Builds the follow popup at full screen width with wrap-content height and anchors it at
        // the bottom center of the activity's view_flipper. The context must be an Activity. A
        // click on any view handled by the listener dismisses the popup.
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.popup_follow_social, null)

        val activity = context as Activity
        // 实现popupBottom显示，并且对应的点击消失事件
        val listener = View.OnClickListener { v ->
            menuWindow?.dismiss()
            when (v.id) {
                R.id.btn_cancel -> menuWindow?.dismiss()

            }
        }
        val viewWidth = context.resources.displayMetrics.widthPixels
        menuWindow = PopupBottomSocial(activity, listener, view, viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        menuWindow?.showAtLocation(activity.findViewById<View>(com.lesdo.sns.playstore.R.id.view_flipper), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // Handler() binds to the calling thread's looper, so this must run on the main thread. It
        // closes the popup after 3000 ms through dismiss().
        Handler().postDelayed(Runnable { this.dismiss() }, 3000)
    }

    /**
     * Does nothing while menuWindow is null, so it can be called before any popup was shown.
     */
    fun dismiss() {
        menuWindow?.dismiss()
    }



    /**
     * 获取内容中的topic
     * @param topic  动态模型类
     */

    fun getTopic(topic: Social, itemView: View): SpannableString {

        // The topic name goes through Html.fromHtml, so any markup in it is interpreted. API 24
        // and later pass FROM_HTML_MODE_LEGACY, and older versions use the single-argument form.
        // For topicName "abc" the text is "#abc#", and the span covers 0..5.
        val textSpannable: SpannableString
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            textSpannable = SpannableString(Html.fromHtml("#" + topic.topicName + "#", Html.FROM_HTML_MODE_LEGACY))
        } else {
            textSpannable = SpannableString(Html.fromHtml("#" + topic.topicName + "#"))
        }

        // Tapping the topic behaves like tapping the row, because the click is forwarded to
        // itemView.
        val sub = object : ClickableSpan() {
            override fun onClick(widget: View) {
                itemView.performClick()
            }
        }
        // With EXCLUSIVE_EXCLUSIVE, text that onBindView later appends after the topic does not
        // extend the span, so only the "#topic#" part is clickable through it.
        textSpannable.setSpan(sub, 0, textSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return textSpannable
    }

    /**
     * An inner class, so it reads the provider's type, context and listeners. The ll_content
     * lookup is nullable so layouts without that view still work. When it is present, its taps are
     * forwarded to the row's own click handling.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val viewById = itemView.findViewById(R.id.ll_content) as LinearLayout?
            if (viewById != null) {
                val clickListener = View.OnClickListener { itemView.performClick() }
                viewById.setOnClickListener(clickListener)
            }
        }

        /**
         * Holders are recycled, so every view whose visibility depends on the post is set in both
         * branches. The row's tag is the post id, while the heart and follow views are tagged with
         * the whole Social.
         */
        fun onBindView(item: Social) {
            itemView.tag = item.socialId
            val str_url = CommonHelper.buildImageUrlPlain(item.uHeadPortraitMD5)
            val iv_head = itemView.findViewById(R.id.iv_head) as ImageView
            ImageLoader.load(str_url, iv_head)

            val tv_name = itemView.findViewById(R.id.tv_name) as TextView
            tv_name.text = item.uName

            val tv_date_distance = itemView.findViewById(R.id.tv_date_distance) as TextView
            tv_date_distance.text = fitText(item.distanceDesc,item.releaseTime)

            val ll_social_images = itemView.findViewById(R.id.social_item_images) as SocialItemImageLayout
            ll_social_images.setImages(item.socialImgMD5)
            // Content is hidden only when both topic and text are empty. Otherwise it is cleared
            // first so recycled text does not linger. The clickable topic span is set next, and
            // the post text is appended after it.
            if (TextUtils.isEmpty(item.topicName) && TextUtils.isEmpty(item.socialContent)) {
                val tv_content = itemView.findViewById(R.id.tv_content) as TextView
                tv_content.visibility = View.GONE
            } else  {
                val tv_content = itemView.findViewById(R.id.tv_content) as TextView
                tv_content.visibility = View.VISIBLE
                tv_content.setText("")
                if (!TextUtils.isEmpty(item.topicName)) {
                    (itemView.findViewById(R.id.tv_content) as TextView).setText(getTopic(item, itemView))
                    (itemView.findViewById(R.id.tv_content) as TextView).setLinksClickable(true)
                    (itemView.findViewById(R.id.tv_content) as TextView).setMovementMethod(LinkMovementMethod.getInstance())
                }
                if (!TextUtils.isEmpty(item.socialContent)) {
                    (itemView.findViewById(R.id.tv_content) as TextView).append(item.socialContent)

                }
                // Taps on the content outside the topic span also reach the row.
                // LinkMovementMethod handles the taps that land on the span itself.
                val textContentClickListener = View.OnClickListener { itemView.performClick() }
                (itemView.findViewById(R.id.tv_content) as TextView).setOnClickListener(textContentClickListener)
            }


            val tv_seen_num = itemView.findViewById(R.id.tv_seen_num) as TextView
            tv_seen_num.text = item.browseNum


            val tv_comment_num = itemView.findViewById(R.id.tv_comment_num) as DrawableCenterTextView
            tv_comment_num.text = item.commentNum

            val tv_like_num = itemView.findViewById(R.id.tv_like_num) as TextView
            tv_like_num.text = item.likeNum

            val heart_button = itemView.findViewById(R.id.heart_button) as LikeButton
            // The heart shows liked only when todayIsEnjoy is 1. The click lambda captures this
            // bound item and looks the views up again when tapped.
            heart_button.setLiked(item.todayIsEnjoy == 1)
            (itemView.findViewById(R.id.heart_button) as LikeButton).setTag(item)
            val heartClickListener = View.OnClickListener {
                requestLikeSocial(item, itemView.findViewById(R.id.tv_like_num) as TextView, itemView.findViewById(R.id.heart_button) as LikeButton)
            }
            (itemView.findViewById(R.id.heart_button) as LikeButton).setOnClickListener(heartClickListener)
            // No follow badge appears on the user's own posts or in the profile and own-post
            // lists. In the feed, isFoucus == 1 shows the followed badge, and any other value
            // shows the follow button.
            if (TextUtils.equals(UserSession.getInstance(null).userId, item.uId) || type == TYPE_MYSELF_IN_MY_PROFILE || type == TYPE_OTHER_PEOPLE || type == TYPE_MYSELF_IN_MY_SEND) {


                val tv_not_attention = itemView.findViewById(R.id.tv_not_attention) as TextView
                tv_not_attention.visibility = View.GONE

                val tv_attention = itemView.findViewById(R.id.tv_attention) as TextView
                tv_attention.visibility = View.GONE
            } else {
                //-- show
                if (item.isFoucus == 1) {
                    val tv_not_attention = itemView.findViewById(R.id.tv_not_attention) as TextView
                    tv_not_attention.visibility = View.GONE

                    val tv_attention = itemView.findViewById(R.id.tv_attention) as TextView
                    tv_attention.visibility = View.VISIBLE
                } else {
                    val tv_not_attention = itemView.findViewById(R.id.tv_not_attention) as TextView
                    tv_not_attention.visibility = View.VISIBLE

                    val tv_attention = itemView.findViewById(R.id.tv_attention) as TextView
                    tv_attention.visibility = View.GONE
                }
            }

            /* 会员星级*/
            if (item.isMaxVip == 1) {
                // isMaxVip 1 takes priority and shows the lifelong badge whatever memberLevel
                // holds.
                val iv_vip_level = itemView.findViewById(R.id.iv_vip_level) as ImageView
                iv_vip_level.visibility = View.VISIBLE
                val iv_vip_level1 = itemView.findViewById(R.id.iv_vip_level) as ImageView
                iv_vip_level1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_lifelong))
            } else {
                // Levels 1 to 4 each pick their own badge. Level 0 or any other value, for example
                // 5, hides the icon.
                when (item.memberLevel) {
                    0 -> {
                        val iv_vip_level = itemView.findViewById(R.id.iv_vip_level) as ImageView
                        iv_vip_level.visibility = View.GONE
                    }
                    1 -> {
                        val iv_vip_level1 = itemView.findViewById(R.id.iv_vip_level) as ImageView
                        iv_vip_level1.visibility = View.VISIBLE
                        iv_vip_level1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_one))
                    }
                    2 -> {
                        val iv_vip_level2 = itemView.findViewById(R.id.iv_vip_level) as ImageView
                        iv_vip_level2.visibility = View.VISIBLE
                        iv_vip_level2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_two))
                    }
                    3 -> {
                        val iv_vip_level3 = itemView.findViewById(R.id.iv_vip_level) as ImageView
                        iv_vip_level3.visibility = View.VISIBLE
                        iv_vip_level3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_three))
                    }
                    4 -> {
                        val iv_vip_level4 = itemView.findViewById(R.id.iv_vip_level) as ImageView
                        iv_vip_level4.visibility = View.VISIBLE
                        iv_vip_level4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_four))
                    }
                    else -> (itemView.findViewById(R.id.iv_vip_level) as ImageView).visibility = View.GONE
                }
            }


            // Both follow views get the Social as their tag and share one listener, which tells
            // them apart by view id.
            val fl_attention = itemView.findViewById(R.id.fl_attention) as FrameLayout
            fl_attention.tag = item
            (itemView.findViewById(R.id.fl_attention) as FrameLayout).setOnClickListener(onItemLikeClickListener)

            val tv_not_attention = itemView.findViewById(R.id.tv_not_attention) as TextView
            tv_not_attention.tag = item
            (itemView.findViewById(R.id.tv_not_attention) as TextView).setOnClickListener(onItemLikeClickListener)

        }


        /**
         * In the user's own profile and own-post lists only the release time is shown, with null
         * giving "". Elsewhere an empty distance yields the time, an empty time yields the
         * distance, and both empty yield "". When both are present they are joined, so "1km" and
         * "2h" give "1km . 2h".
         */
        private fun fitText(distanceDesc: String?, releaseTime: String?): String {
            if (type == Companion.TYPE_MYSELF_IN_MY_PROFILE||type == TYPE_MYSELF_IN_MY_SEND){
                if (releaseTime==null){
                    return ""
                }
                return releaseTime
            }
            if (TextUtils.isEmpty(distanceDesc) && TextUtils.isEmpty(releaseTime)){
                return ""
            }
            if (TextUtils.isEmpty(distanceDesc)){
                if (releaseTime==null){
                    throw NullPointerException()
                }
                return releaseTime
            }
            if (TextUtils.isEmpty(releaseTime)){
                if (distanceDesc==null) {
                    throw NullPointerException()
                }
                return distanceDesc
            }
            return  "$distanceDesc . $releaseTime"
        }
    }



}
