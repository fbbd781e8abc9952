/*
 * Binds Social items into rows of a multitype RecyclerView list and handles the row actions.
 * onCreateViewHolder inflates the row layout, and ViewHolder.onBindView fills every widget from
 * the Social and attaches click handlers that reach the item through view tags or captured
 * references. Tapping the heart runs requestLikeSocial, tapping the follow button runs
 * updataAttention, and tapping the follow frame opens a profile screen. Both network calls
 * subscribe on the IO scheduler and then change views and Social fields on the main thread, so a
 * later rebind shows the new state. The type passed at construction decides the date line, whether
 * follow buttons show and whether follow clicks are acted on, while menuWindow is shared by
 * showfollowPopup and dismiss.
 */
package com.android.lesdo.social.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.util.UserSession
import com.android.lesdo.utilcode.util.FloatWindow
import com.android.lesdo.utilcode.util.ToastUtil
import com.android.lesdo.view.DrawableCenterTextView
import com.android.lesdo.view.PopupBottomSocial
import com.android.lesdo.view.like.LikeButton
import com.lesdo.sns.playstore.R

import me.drakeet.multitype.ItemViewProvider

import rx.Observer
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The context is used for strings, drawables, inflation and starting activities, and type defaults
 * to TYPE_FLOW when the caller passes none.
 */
class SocialListProvider(val context: Context, val type: Int = TYPE_FLOW) : ItemViewProvider<Social, SocialListProvider.ViewHolder>() {

    /**
     * The TYPE_ values are compared against the constructor's type in the click listener, in
     * onBindView and in fitText.
     */
    companion object {
        const val FLAGGED_NUMER = 1
        const val TYPE_FLOW = 0
        const val TYPE_MYSELF_IN_MY_PROFILE = 1
        const val TYPE_OTHER_PEOPLE = 2
        const val TYPE_MYSELF_IN_MY_SEND = 3
    }

    /**
     * Assigned by showfollowPopup and closed by dismiss; it stays null until the popup has been
     * shown once.
     */
    var menuWindow: PopupBottomSocial? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_social_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, t: Social) {
        holder.onBindView(t)
    }

    /**
     * Here v is the clicked tv_not_attention, so v.findViewById with its own id returns v itself,
     * and tv_attention is looked up through v's parent as a sibling. On result 0 it shows a
     * floating popup, sends an IM notice, sets isFoucus to 1 so a rebind keeps the followed state,
     * and swaps the two buttons. Any error, a null reply or a non-zero result shows
     * tv_not_attention again and shows a toast.
     */
    fun updataAttention(social: Social, v: View) {
        RetrofitService.getInstance().api
                .createRS(CreateRSRequest(social.uId, "1"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ReusltInfo>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        if (e != null) {
                            e.printStackTrace()
                        }
                        v.findViewById<View>(R.id.tv_not_attention).visibility = View.VISIBLE
                        ToastUtil.show(context.getString(R.string.social_attention_error))
                    }

                    override fun onNext(t: ReusltInfo?) {
                        if (t == null) {
                            v.findViewById<View>(R.id.tv_not_attention).visibility = View.VISIBLE
                            ToastUtil.show(context.getString(R.string.social_attention_error))
                        } else {
                            // A result of 0 is the only value treated as success; for any other
                            // value the server's reason text is shown.
                            if (t.result == 0) {
                                val view = LayoutInflater.from(v.rootView.context)
                                        .inflate(R.layout.popup_follow_social, null)
                                FloatWindow.create(v.rootView.context, view, false).show2()
                                IMChatPushHelper.attention(social.uId)
                                social.isFoucus = 1
                                v.findViewById<View>(R.id.tv_not_attention).visibility = View.GONE
                                (v.parent as ViewGroup).findViewById<View>(R.id.tv_attention).visibility = View.VISIBLE
                            } else {
                                v.findViewById<View>(R.id.tv_not_attention).visibility = View.VISIBLE
                                (v.parent as ViewGroup).findViewById<View>(R.id.tv_attention).visibility = View.GONE
                                ToastUtil.show(t.reason)
                            }
                        }
                    }

                })
    }

    /**
     * One listener is shared by fl_attention and tv_not_attention, and the Social comes from the
     * tag onBindView puts on both views. Outside TYPE_FLOW and TYPE_MYSELF_IN_MY_SEND every click
     * is ignored, and a tag that is not a Social is ignored too.
     */
    private val onItemLikeClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (type == TYPE_FLOW || type == TYPE_MYSELF_IN_MY_SEND) {
            if (v.tag != null && v.tag is Social) {
                val social = v.tag as Social
                if (v.id == R.id.fl_attention) {
                    requestAttention(social, v)
                }
                if (v.id == R.id.tv_not_attention) {
                    // The button is hidden before the request returns. A failed request or a
                    // non-zero result in updataAttention makes it visible again.
                    v.findViewById<View>(R.id.tv_not_attention).visibility = View.GONE
                    updataAttention(social, v)
                }
            }
        }
    }

    /**
     * The view argument is not read; the only effect is opening the author's profile.
     */
    private fun requestAttention(social: Social, v: View?) {
        startProfileActivity(social.uId)
    }

    /**
     * When uid equals the signed-in user's id, the own-profile screen opens with no extras. Any
     * other uid opens the guest profile with the target id and a source label as extras.
     */
    private fun startProfileActivity(uid: String) {
        val intent: Intent
        if (TextUtils.equals(uid, UserSession.getInstance(null).userId)) {
            intent = Intent(context, ProfileAdvancedActivity::class.java)
        } else {
            intent = Intent(context, ProfileGuestAdvancedActivity::class.java)
            intent.putExtra("targetid", uid)
            intent.putExtra("from","动态列表")
        }
        context.startActivity(intent)
    }

    /**
     * A post already liked today (todayIsEnjoy == 1) only gets a toast and no request. Otherwise
     * the heart is made unclickable so repeated taps cannot send duplicate requests, and onError
     * or onCompleted makes it clickable again, so a non-zero result also restores it.
     */
    internal fun requestLikeSocial(item: Social, tv_like_num: TextView, heart_button: LikeButton) {
        if (item.todayIsEnjoy == 1) {
            ToastUtil.show(context.getString(R.string.social_like_already))
            return
        }
        heart_button.isClickable = false
        RetrofitService.getInstance().socialAPI.likeSocial(LikeSocialBaseRequest(item.socialId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SocialsLikeSocial> {

                    override fun onError(e: Throwable?) {
                        ToastUtil.show(context.getString(R.string.social_like_error))
                        heart_button?.isClickable = true
                    }

                    override fun onNext(t: SocialsLikeSocial) {
                        // On success the Social's likeNum and todayIsEnjoy are updated as well as
                        // the views, so a recycled row bound again later shows the liked state and
                        // the server's count.
                        if (t.result == 0) {
                            if (!TextUtils.equals(item.uId, UserSession.getInstance().userId)) {
                                //点赞动态，如果不是自己的动态发起点赞操作，IM推送通知动态作者
                                IMChatPushHelper.socialLike(item.uId)
                            }
                            item.likeNum = t.likeNum
                            item.todayIsEnjoy = 1
                            tv_like_num.text = item.likeNum
                            heart_button.isLiked = true
                            heart_button.startAnim()
                        } else {
                            ToastUtil.show(t.reason)
                        }
                    }

                    override fun onCompleted() {
                        heart_button.isClickable = true
                    }
                })
    }

    /**
     * Shows the follow popup across the full screen width at the bottom of the activity's
     * view_flipper and closes it after 3000 ms. The context must be an Activity because of the
     * casts, and any click inside the popup dismisses it.
     */
    private fun showfollowPopup() {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.popup_follow_social, null)

        val l = View.OnClickListener {
            menuWindow?.dismiss()
            when (it.id) {
                R.id.btn_cancel -> menuWindow?.dismiss()
            }
        }
        val screenWidth = (context as Activity).resources.displayMetrics.widthPixels
        menuWindow = PopupBottomSocial(context, l, view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        menuWindow?.showAtLocation((context as Activity).findViewById<View>(R.id.view_flipper),
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // Handler() takes the looper of the calling thread, so the delayed dismiss runs on the
        // same thread that showed the popup.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                dismiss()
            }

        }, 3000)
    }

    fun dismiss() {
        menuWindow?.dismiss()
    }

    /**
     * Wraps the topic name in '#' marks, parses it as HTML (with the legacy mode flag on Android N
     * and later), and covers the whole result with a TopicClickableSpan. For topicName "travel"
     * the text is "#travel#", length 8, so the span runs from 0 to 8.
     */
    fun getTopic(topic: Social, itemView: View): SpannableString {
        val sp: SpannableString
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sp = SpannableString(Html.fromHtml("#" + topic.topicName + "#", Html.FROM_HTML_MODE_LEGACY))
        } else {
            sp = SpannableString(Html.fromHtml("#" + topic.topicName + "#"))
        }
        sp.setSpan(TopicClickableSpan(topic, itemView),
                0, sp.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sp
    }

    /**
     * Declared inner so it can read the provider's context, type and listeners. The ll_content
     * click listener is set once here rather than on every bind.
     */
    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        init {
            itemView?.let {
                val ll_content = itemView.findViewById<LinearLayout>(R.id.ll_content)
                ll_content?.setOnClickListener(ViewHolderClickListener(itemView))
            }
        }

        /**
         * Rows are recycled, so every visibility below is set in both branches; leaving one branch
         * out would keep the state of the Social bound before.
         */
        fun onBindView(item: Social) {
            // The row's own tag holds the social id, while the heart and follow views carry the
            // whole Social.
            itemView.tag = item.socialId

            ImageLoader.load(CommonUtil.getImageUrl(item.uHeadPortraitMD5),
                    itemView.findViewById<ImageView>(R.id.iv_head))
            itemView.findViewById<TextView>(R.id.tv_name).text = item.uName
            itemView.findViewById<TextView>(R.id.tv_date_distance).text = fitText(item.distanceDesc, item.releaseTime)
            itemView.findViewById<SocialItemImageLayout>(R.id.social_item_images).setImages(item.socialImgMD5)
            if (item.isRecommend) {
                itemView.findViewById<ImageView>(R.id.iv_recommend).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_recommend).visibility = View.GONE
            }
            if (TextUtils.isEmpty(item.topicName) && TextUtils.isEmpty(item.socialContent)) {
                itemView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
                // The text is cleared first because a recycled view still holds the old post. The
                // topic span is then set and the body appended, so topic "a" with content "b"
                // gives "#a#b", with only "#a#" clickable.
                itemView.findViewById<TextView>(R.id.tv_content).text = ""
                if (!TextUtils.isEmpty(item.topicName)) {
                    itemView.findViewById<TextView>(R.id.tv_content).text = getTopic(item, itemView)
                    itemView.findViewById<TextView>(R.id.tv_content).linksClickable = true
                    // LinkMovementMethod is what sends touches on the topic span to its click
                    // handler.
                    itemView.findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
                }
                if (!TextUtils.isEmpty(item.socialContent)) {
                    itemView.findViewById<TextView>(R.id.tv_content).append(item.socialContent)
                }
                itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener(OnTextClickListener(this))
            }
            itemView.findViewById<TextView>(R.id.tv_seen_num).text = item.browseNum
            itemView.findViewById<DrawableCenterTextView>(R.id.tv_comment_num).text = item.commentNum
            itemView.findViewById<TextView>(R.id.tv_like_num).text = item.likeNum
            // The heart's liked state comes only from todayIsEnjoy, so a like made earlier the
            // same day shows as liked on every bind.
            itemView.findViewById<LikeButton>(R.id.heart_button).isLiked = item.todayIsEnjoy == 1
            itemView.findViewById<LikeButton>(R.id.heart_button).tag = item
            // The lambda captures this bind's item, so after recycling, a tap always acts on the
            // Social most recently bound to the row.
            itemView.findViewById<LikeButton>(R.id.heart_button).setOnClickListener { requestLikeSocial(item, itemView.findViewById(R.id.tv_like_num), itemView.findViewById(R.id.heart_button)) }

            // Follow buttons show only when the author is not the signed-in user and type is none
            // of the three profile or sent-list types, which in practice means TYPE_FLOW.
            if (!TextUtils.equals(UserSession.getInstance(null).userId, item.uId)
                    && type != TYPE_MYSELF_IN_MY_PROFILE && type != TYPE_OTHER_PEOPLE && type != TYPE_MYSELF_IN_MY_SEND) {//他人，且不是个人详情下的动态
                if (item.isFoucus == 1) {
                    itemView.findViewById<TextView>(R.id.tv_not_attention).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_attention).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_not_attention).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
                }
            } else {
                //隐藏关注按钮
                itemView.findViewById<TextView>(R.id.tv_not_attention).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
            }

            // isMaxVip == 1 takes precedence over memberLevel and shows the lifelong badge
            // whatever the level.
            if (item.isMaxVip == 1) {
                itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_vip_level).setImageDrawable(ContextCompat.getDrawable(
                        context, R.drawable.ic_vip_level_lifelong))
            } else {
                // Levels 1 to 4 show the matching image. Level 0 and values outside 0 to 4 hide
                // the badge.
                itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.VISIBLE
                when (item.memberLevel) {
                    0 -> itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.GONE
                    1 -> itemView.findViewById<ImageView>(R.id.iv_vip_level).setImageDrawable(ContextCompat.getDrawable(
                            context, R.drawable.ic_vip_level_one))
                    2 -> itemView.findViewById<ImageView>(R.id.iv_vip_level).setImageDrawable(ContextCompat.getDrawable(
                            context, R.drawable.ic_vip_level_two))
                    3 -> itemView.findViewById<ImageView>(R.id.iv_vip_level).setImageDrawable(ContextCompat.getDrawable(
                            context, R.drawable.ic_vip_level_three))
                    4 -> itemView.findViewById<ImageView>(R.id.iv_vip_level).setImageDrawable(ContextCompat.getDrawable(
                            context, R.drawable.ic_vip_level_four))
                    else -> itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.GONE
                }
            }
            // These tags let the shared listener read the Social back from the clicked view.
            itemView.findViewById<FrameLayout>(R.id.fl_attention).tag = item
            itemView.findViewById<FrameLayout>(R.id.fl_attention).setOnClickListener(onItemLikeClickListener)
            itemView.findViewById<TextView>(R.id.tv_not_attention).tag = item
            itemView.findViewById<TextView>(R.id.tv_not_attention).setOnClickListener(onItemLikeClickListener)
        }

        /**
         * Own-profile and own-sent lists show only releaseTime, with null giving "". Other lists
         * join both parts, so distance "1km" and time "3 min ago" give "1km . 3 min ago". When one
         * part is empty the other is used alone. TextUtils.isEmpty treats null as empty, so the !!
         * branches run only on non-null values.
         */
        private fun fitText(distanceDesc: String?, releaseTime: String?): String {
            var s: String = ""
            if (type == TYPE_MYSELF_IN_MY_PROFILE || type == TYPE_MYSELF_IN_MY_SEND) {
                s = releaseTime ?: ""
            } else {
                if (TextUtils.isEmpty(distanceDesc) && TextUtils.isEmpty(releaseTime)) {
                    s = ""
                } else if (TextUtils.isEmpty(distanceDesc)) {
                    s = releaseTime!!
                } else if (TextUtils.isEmpty(releaseTime)) {
                    s = distanceDesc!!
                } else {
                    s = "$distanceDesc . $releaseTime"
                }
            }
            return s
        }

    }

}
