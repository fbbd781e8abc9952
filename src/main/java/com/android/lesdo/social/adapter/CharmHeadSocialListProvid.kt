/*
 * Binds social posts (SocialItemDataBase) into rows of a multitype RecyclerView list and handles
 * each row's like and follow taps through RxJava network calls that report back on the main
 * thread. The constructor's type decides how the date line is built, whether follow buttons
 * appear, and whether follow taps do anything. Binding stores the item in view tags so one shared
 * click listener can recover the post. Network callbacks write results back into the item
 * (likeNum, todayIsEnjoy, isFoucus), so a later rebind of the same item shows the updated state.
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
import android.text.Spanned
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

import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import com.android.lesdo.data.LikeSocialBaseRequest
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.domain.social.SocialsLikeSocial
import com.android.lesdo.im.IMChatPushHelper
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.social.model.SocialItemDataBase
import com.android.lesdo.social.view.SocialItemImageLayout
import com.android.lesdo.util.CommonHelper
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
 * type defaults to TYPE_FLOW; context supplies resources and toasts and starts activities, and
 * showfollowPopup casts it to Activity.
 */
class CharmHeadSocialListProvid(val context: Context,val type: Int = CharmHeadSocialListProvid.TYPE_FLOW) : ItemViewProvider<SocialItemDataBase, CharmHeadSocialListProvid.ViewHolder>() {

    companion object {
        /**
         * Values for the constructor's type; onBindView, fitText and onItemLikeClickListener
         * compare type against them.
         */
        const val TYPE_FLOW = 0
        const val TYPE_MYSELF_IN_MY_PROFILE = 1
        const val TYPE_OTHER_PEOPLE = 2
        const val TYPE_MYSELF_IN_MY_SEND = 3
        //有小旗子标志
        const val FLAGGED_NUMER = 1
    }

    /**
     * Replaced on every showfollowPopup call, so only the newest popup can be closed through
     * dismiss().
     */
    var menuWindow: PopupBottomSocial? = null
    /**
     * Inner so the holder can read type and context and call the provider's request methods.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Forwards taps on the content area to the row's own click listener; the safe call
            // skips layouts without ll_content.
            itemView.findViewById<LinearLayout>(R.id.ll_content)?.setOnClickListener(View.OnClickListener { itemView.performClick() })
        }

        /**
         * Sets every view on each bind, covering both the shown and hidden states, because holders
         * are recycled and would otherwise keep an earlier post's values.
         */
        fun onBindView(item: SocialItemDataBase){
            itemView.tag = item.socialId
            val headUrl = CommonHelper.buildImageUrlPlain(item.uHeadPortraitMD5)
            ImageLoader.loadImage(headUrl, itemView.findViewById<ImageView>(R.id.iv_head))
            itemView.findViewById<TextView>(R.id.tv_name).text = item.uName
            itemView.findViewById<TextView>(R.id.tv_date_distance).text = fitText(item.distanceDesc,item.releaseTime)

            //图片
            itemView.findViewById<SocialItemImageLayout>(R.id.social_item_images).setImages(item.socialImgMD5)
            //内容
            if(TextUtils.isEmpty(item.topicName) && TextUtils.isEmpty(item.socialContent)){
                itemView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
                // Cleared first so a recycled row's old text is not kept before the topic and
                // content are added.
                itemView.findViewById<TextView>(R.id.tv_content).text = ""
                if(!TextUtils.isEmpty(item.topicName)){
                    // The topic span goes first and the content is appended after it, so topic
                    // "run" with content "today" reads "#run#today".
                    itemView.findViewById<TextView>(R.id.tv_content).text = getTopic(item,itemView)
                    itemView.findViewById<TextView>(R.id.tv_content).linksClickable = true
                    // Without LinkMovementMethod the ClickableSpan from getTopic would not receive
                    // taps.
                    itemView.findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
                }
                if(!TextUtils.isEmpty(item.socialContent)){
                    itemView.findViewById<TextView>(R.id.tv_content).append(item.socialContent)
                }
                itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener(View.OnClickListener { itemView.performClick() })
            }
            //浏览数
            itemView.findViewById<TextView>(R.id.tv_seen_num).text = item.browseNum
            //评论数
            itemView.findViewById<DrawableCenterTextView>(R.id.tv_comment_num).text = item.commentNum
            //点赞数
            itemView.findViewById<TextView>(R.id.tv_like_num).text = item.likeNum
            //点赞
            itemView.findViewById<LikeButton>(R.id.heart_button).isLiked = item.todayIsEnjoy == 1
            // The tag holds the post this button was last bound to.
            itemView.findViewById<LikeButton>(R.id.heart_button).tag = item
            itemView.findViewById<LikeButton>(R.id.heart_button).setOnClickListener(View.OnClickListener {
                // The row's like-count and heart views are passed in so the network callback can
                // update them directly.
                requestLikeSocial(item, itemView.findViewById(R.id.tv_like_num), itemView.findViewById(R.id.heart_button))
            })
            //关注按钮
            if(TextUtils.equals(UserSession.getInstance(null).userId,item.uId) ||
                    type == TYPE_MYSELF_IN_MY_PROFILE ||
                    type == TYPE_OTHER_PEOPLE ||
                    type == TYPE_MYSELF_IN_MY_SEND){
                // Both follow states are hidden for the user's own post and for every type except
                // TYPE_FLOW.
                itemView.findViewById<TextView>(R.id.tv_not_attention).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
            }else{
                // isFoucus 1 shows the followed label; any other value shows the follow button.
                if(item.isFoucus == 1){
                    itemView.findViewById<TextView>(R.id.tv_not_attention).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_attention).visibility = View.VISIBLE
                }else{
                    itemView.findViewById<TextView>(R.id.tv_not_attention).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
                }
            }
            //vip
            if (item.isMaxVip == 1) {
                itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_vip_level).setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_vip_level_lifelong))
            } else {
                // Made visible first because a recycled row may have hidden it. Level 0 and values
                // outside 0 to 4 hide it again.
                itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.VISIBLE
                when (item.memberLevel) {
                    0 -> itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.GONE
                    1 -> itemView.findViewById<ImageView>(R.id.iv_vip_level)
                            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_one))
                    2 -> itemView.findViewById<ImageView>(R.id.iv_vip_level)
                            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_two))
                    3 -> itemView.findViewById<ImageView>(R.id.iv_vip_level)
                            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_three))
                    4 -> itemView.findViewById<ImageView>(R.id.iv_vip_level)
                            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_four))
                    else -> itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.GONE
                }
            }
            //关注
            itemView.findViewById<FrameLayout>(R.id.fl_attention).tag = item
            // Both follow views share one listener, which tells them apart by view id and reads
            // the post from the tag.
            itemView.findViewById<FrameLayout>(R.id.fl_attention).setOnClickListener(onItemLikeClickListener)
            itemView.findViewById<TextView>(R.id.tv_not_attention).tag = item
            itemView.findViewById<TextView>(R.id.tv_not_attention).setOnClickListener(onItemLikeClickListener)
        }

        /**
         * In the two own-post types only the release time is used, and null gives "". Otherwise,
         * distance "1km" and time "2h" give "1km . 2h", and when either is empty only the other
         * one is shown.
         */
        private fun fitText(s: String?, s1: String?): String {
            if(type == TYPE_MYSELF_IN_MY_PROFILE || type == TYPE_MYSELF_IN_MY_SEND){
                return if(s1 == null){
                    ""
                }else{
                    s1
                }

            }else{
                return if (TextUtils.isEmpty(s) && TextUtils.isEmpty(s1)) {
                    ""
                }else if (TextUtils.isEmpty(s)) {
                    // The !! cannot fail, because isEmpty returns true for null and s1 has just
                    // been found non-empty.
                    s1!!
                }else if (TextUtils.isEmpty(s1)) {
                    s!!
                }else
                    "$s . $s1"
            }

        }
    }

    /**
     * Reacts only for TYPE_FLOW and TYPE_MYSELF_IN_MY_SEND, and only when the tag holds a
     * SocialItemDataBase.
     */
    private val onItemLikeClickListener = object : View.OnClickListener{
        override fun onClick(view: View) {
            if(type  == TYPE_FLOW || type == TYPE_MYSELF_IN_MY_SEND ){
                if(view.tag != null && view.tag is SocialItemDataBase){
                    val base = view.tag as SocialItemDataBase
                    // Tapping the follow area opens the poster's profile instead of sending a
                    // follow request.
                    if(view.id == R.id.fl_attention){
                        requestAttention(base,view)
                    }
                    if(view.id == R.id.tv_not_attention){
                        // findViewById also matches the view itself, so this returns the tapped
                        // tv_not_attention.
                        val notAttentionView = view.findViewById<View>(R.id.tv_not_attention)
                        // Hidden at once so a second tap cannot fire another follow request. On a
                        // failed request or a non-zero result it is shown again.
                        notAttentionView.visibility = View.GONE
                        updataAttention(base,view)
                    }
                }
            }
        }
    }

    /**
     * Sends a follow request for the poster's uId. Every failure path shows the follow button
     * again, so the tap can be retried.
     */
    fun updataAttention(social: SocialItemDataBase, v: View) {
        RetrofitService.getInstance().api.createRS(CreateRSRequest(social.uId, "1"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ReusltInfo>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        if (e != null) e.printStackTrace()
                        v.findViewById<View>(R.id.tv_not_attention).visibility = View.VISIBLE
                        ToastUtil.showShort(context.getString(R.string.social_attention_error))
                    }

                    override fun onNext(t: ReusltInfo?) {
                        // With a null result the follow button is shown again and an error toast
                        // appears.
                        if (t == null) {
                            v.findViewById<View>(R.id.tv_not_attention).visibility = View.VISIBLE
                            ToastUtil.showShort(context.getString(R.string.social_attention_error))
                            return
                        }

                        // A result of 0 means success: a floating popup is shown, an IM follow
                        // notice is sent, the item is marked followed and the labels are swapped.
                        // tv_attention is looked up through v's parent, so it must be a sibling
                        // inside that parent.
                        if (t!!.getResult() == 0) {//关注成功了
                            val view = LayoutInflater.from(v.rootView.context)
                                    .inflate(R.layout.popup_follow_social, null)
                            FloatWindow.create(v.rootView.context, view, false).show2()
                            //要发送关注信息
                            IMChatPushHelper.attention(social.uId)
                            // Stored on the item so a later rebind shows the followed label.
                            social.isFoucus = 1
                            v.findViewById<View>(R.id.tv_not_attention).visibility = View.GONE
                            (v.parent as ViewGroup).findViewById<View>(R.id.tv_attention).visibility = View.VISIBLE
                        } else {//关注失败
                            // On any non-zero result, the server's reason is shown and the row
                            // returns to its not-followed state.
                            v.findViewById<View>(R.id.tv_not_attention).visibility = View.VISIBLE
                            (v.parent as ViewGroup).findViewById<View>(R.id.tv_attention).visibility = View.GONE
                            ToastUtil.showShort(t!!.getReason())
                        }
                    }
                })
    }

    /**
     * The view parameter is not read; this only opens the profile of the post's author.
     */
    private fun requestAttention(base: SocialItemDataBase, view: View) {
        val uid = base.uId
        startProfileActivity(uid)
    }

    private fun startProfileActivity(uid: String) {
        val intent: Intent
        // The current user's own id opens ProfileAdvancedActivity with no extras. Any other id
        // opens the guest profile, passing the target id and the list it came from.
        if(TextUtils.equals(uid,UserSession.getInstance(null).userId)){
            intent = Intent(context, ProfileAdvancedActivity::class.java)
        }else{
            intent = Intent(context, ProfileGuestAdvancedActivity::class.java)
            intent.putExtra("targetid",uid)
            intent.putExtra("from","动态列表")
        }
        context.startActivity(intent)
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CharmHeadSocialListProvid.ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_social_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SocialItemDataBase) {
        holder.onBindView(item)
    }

    /**
     * Allows one like per post per day, based on todayIsEnjoy. The heart stays unclickable while a
     * request is in flight, which stops duplicate requests.
     */
    private fun requestLikeSocial(social: SocialItemDataBase, tvLikeNum: TextView,heartButton: LikeButton) {
        if(social.todayIsEnjoy == 1){
            ToastUtil.showShort(context.getString(R.string.social_like_already))
            return
        }
        // Re-enabled in onError or onCompleted; RxJava 1 calls only one of these, so it is
        // re-enabled once.
        heartButton.isClickable = false
        RetrofitService.getInstance().socialAPI.likeSocial(LikeSocialBaseRequest(social.socialId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SocialsLikeSocial>{
                    override fun onError(e: Throwable?) {
                        ToastUtil.showShort(context.getString(R.string.social_like_error))
                        heartButton.isClickable = true
                    }

                    override fun onNext(likeResult: SocialsLikeSocial) {
                        if(likeResult.result == 0){
                            // No like notification is pushed when users like their own post.
                            if(!TextUtils.equals(social.uId,UserSession.getInstance().userId)){
                                IMChatPushHelper.socialLike(social.uId)
                            }
                            // The server's count replaces the local one rather than adding 1 to
                            // it.
                            social.likeNum = likeResult.likeNum
                            social.todayIsEnjoy = 1
                            tvLikeNum.text = social.likeNum
                            heartButton.isLiked = true
                            heartButton.startAnim()
                        }else{
                            // A non-zero result only shows the reason, and the heart keeps its
                            // unliked state.
                            ToastUtil.showShort(likeResult.reason)
                        }
                    }

                    // Runs after onNext on success and on a non-zero result, restoring
                    // clickability in both cases.
                    override fun onCompleted() {
                        heartButton.isClickable = true
                    }
                })
    }

    /**
     * Shows popup_follow_social at the bottom of the Activity, anchored to its view_flipper, and
     * closes it after 3000 ms. The Handler posts to the calling thread's looper, so this must be
     * called on a thread with a looper, such as the main thread.
     */
    private fun showfollowPopup(){
        val mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = mLayoutInflater!!.inflate(R.layout.popup_follow_social, null)
        // 点击事件
        val itemsOnClick = object : View.OnClickListener {
            override fun onClick(v: View) {//关闭弹窗
                // Any click inside the popup closes it, so the btn_cancel branch adds nothing
                // more.
                menuWindow?.dismiss()
                when (v.id) {
                    R.id.btn_cancel -> {
                        menuWindow?.dismiss()
                    }
                }
            }
        }
        // 每次调用创建对象
        menuWindow = PopupBottomSocial(context as Activity, itemsOnClick, contentView, (context as Activity).resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        menuWindow?.showAtLocation((context as Activity).findViewById<View>(R.id.view_flipper),
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // 三秒后隐藏
        Handler().postDelayed({ dismiss() }, 3000)
    }

    /**
     * Closes only the popup last stored in menuWindow.
     */
    fun dismiss(){
        if(menuWindow != null){
            menuWindow?.dismiss()
        }
    }

    /**
     * Wraps the topic name in '#' and passes it through Html.fromHtml, so markup or entities in
     * the name are rendered rather than shown literally. The whole result is one clickable span
     * that forwards taps to the row's click listener. API 24 and newer use the overload that takes
     * a mode flag.
     */
    fun getTopic(topic: SocialItemDataBase, itemView: View): SpannableString {
        val str = "#"+topic.topicName+"#"
        val spannable: SpannableString
        var sp: Spanned? = null
        if (Build.VERSION.SDK_INT >= 24) {
            sp = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
            spannable = SpannableString(sp)
        } else {
            sp = Html.fromHtml(str)
            spannable = SpannableString(sp)
        }
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                itemView.performClick()
            }
        }
        // With EXCLUSIVE_EXCLUSIVE, the content appended later in onBindView falls outside the
        // span, so taps on it reach tv_content's own listener.
        spannable.setSpan(clickableSpan,
                0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }
}
