/*
 * Shows a full-screen popup, driven by an AudiencePopInfo, that lets a viewer ask to link with the
 * anchor or shows who is already linked. The secondary constructor stores the info and its type,
 * then calls initView, which binds the views and picks the idle or in-call layout from the type.
 * The caller attaches the post and cancel actions through the chained setters. When a request goes
 * out, the caller calls updateUIForWaitPost, which switches to the waiting layout and starts a
 * 30-second countdown that runs the cancel action if nothing arrives.
 */
package com.android.lesdo.live.view.popwindow

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.level.UserLevelHelper
import com.android.lesdo.live.model.AudiencePopInfo
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.util.UserSession
import com.android.lesdo.utilcode.util.FloatWindow
import com.android.lesdo.utilcode.util.StringUtils
import com.android.lesdo.view.NoMultiClickListener
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Only the secondary constructor builds the view. Built with the primary constructor alone,
 * mContentView stays null and every method that checks it skips its work.
 */
class AudiencePopWindow(val context: Context) : PopupWindow() {
    private var mContentView: View? = null
    private var mAnimationDrawable: AnimationDrawable? = null
    /**
     * Set from the info in the constructor, and moved to LIAN_MAI_ING by updateUIForWaitPost.
     */
    private var mType: Int? = null
    /**
     * Kept so the countdown can run the cancel action itself when it times out. While this is
     * null, the timeout shows nothing and only stops counting.
     */
    private var cancleListener: NoMultiClickListener? = null
    /**
     * Handle to the running countdown. cancleCountDown unsubscribes it and clears it.
     */
    private var countDownSub: Subscription? = null

    /**
     * Type and info are set before initView because initView reads both to choose the layout and
     * the title.
     */
    constructor(context: Context, audiencePopInfo: AudiencePopInfo) : this(context) {
        mContext = context
        this.mType = audiencePopInfo.type
        this.audiencePopInfo = audiencePopInfo
        initView()
    }

    private var tv_title: TextView? = null
    private var iv_user_icon: ImageView? = null
    private var iv_lianami_animation: ImageView? = null
    private var tv_no_lian_mai_title: TextView? = null
    private var btn_lianmai_post: Button? = null
    private var btn_lianmai_cancle_post: Button? = null
    private var iv_user_level: ImageView? = null
    private var tv_user_name: TextView? = null
    private var mContext: Context? = null
    var audiencePopInfo: AudiencePopInfo? = null
        set(value) {
            field = value
        }

    fun initView() {
        // Inflated with a null parent, so the popup's own MATCH_PARENT width and height decide its
        // size.
        mContentView = View.inflate(context, R.layout.pw_audience_lianmai_layout, null)
        setContentView(mContentView)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Each cast throws if its id is missing from the layout, so the layout must contain all
        // eight views.
        tv_title = mContentView?.findViewById<View>(R.id.tv_title) as TextView
        iv_user_icon = mContentView?.findViewById<View>(R.id.iv_user_icon) as ImageView
        iv_lianami_animation = mContentView?.findViewById<View>(R.id.iv_lianami_animation) as ImageView
        tv_no_lian_mai_title = mContentView?.findViewById<View>(R.id.tv_no_lian_mai_title) as TextView
        btn_lianmai_post = mContentView?.findViewById<View>(R.id.btn_lianmai_post) as Button
        btn_lianmai_cancle_post = mContentView?.findViewById<View>(R.id.btn_lianmai_cancle_post) as Button
        iv_user_level = mContentView?.findViewById<View>(R.id.iv_user_level) as ImageView
        tv_user_name = mContentView?.findViewById<View>(R.id.tv_user_name) as TextView
        if (iv_lianami_animation != null) {
            // The image's drawable must be an AnimationDrawable or this cast throws. It is started
            // only in the in-call and waiting states.
            mAnimationDrawable = iv_lianami_animation!!.drawable as AnimationDrawable
        }

        // initView uses the idle layout only when the type equals LIAN_MAI_NO_PEOPLE_APPLICATION.
        // Any other value, null included, gets the in-call layout.
        if (mType != null && mType == LIAN_MAI_NO_PEOPLE_APPLICATION) {//当前是无人连麦的
            tv_title!!.text = "与主播连麦互动"
            iv_user_icon!!.setImageResource(R.drawable.popup_not_lian_mai)
            tv_no_lian_mai_title!!.visibility = View.VISIBLE
            //隐藏动画
            if (iv_lianami_animation != null) {
                iv_lianami_animation!!.visibility = View.INVISIBLE
            }
            //隐藏等级
            if (iv_user_level != null) {
                iv_user_level!!.visibility = View.GONE
            }
            //隐藏userName
            if (tv_user_name != null) {
                tv_user_name!!.visibility = View.GONE
            }
        } else {
            tv_no_lian_mai_title!!.visibility = View.GONE
            // The title highlights the user name inside the sentence. If the name is null or
            // empty, the title keeps the layout's text.
            if (audiencePopInfo!!.getUserName() != null && !TextUtils.isEmpty(audiencePopInfo!!.getUserName())) {
                if (tv_title != null) {
                    tv_title!!.text = StringUtils.highlight("正在和 " + audiencePopInfo?.getUserName() + " 通话中...", audiencePopInfo!!.getUserName())
                }
            }

            if (audiencePopInfo!!.userHead != null && !TextUtils.isEmpty(audiencePopInfo!!.userHead)) {
                val imageUrl = CommonUtil.getImageUrl(audiencePopInfo!!.userHead)
                ImageLoader.instance.load(imageUrl, iv_user_icon!!)
            }

            //显示动画
            if (iv_lianami_animation != null) {
                iv_lianami_animation!!.visibility = View.VISIBLE
            }
            if (mAnimationDrawable != null) {
                mAnimationDrawable!!.start()
            }

            //显示等级
            if (iv_user_level != null) {
                iv_user_level!!.visibility = View.VISIBLE
                // When isLiver() is 1, the icon is a charm icon from getConnULiveLevel. Otherwise
                // it is the small level icon from getConnULevel.
                if (audiencePopInfo!!.isLiver() == 1) {
                    if (iv_user_level != null) {
                        iv_user_level!!.setImageDrawable(UserLevelHelper.getUserUpCharmIcon(audiencePopInfo!!.getConnULiveLevel()))
                    }
                } else {
                    if (iv_user_level != null) {
                        iv_user_level!!.setImageDrawable(UserLevelHelper.getUserLevelSmallIcon(audiencePopInfo!!.getConnULevel()))
                    }
                }
            }

            //显示UserName
            if (tv_user_name != null) {
                tv_user_name!!.visibility = View.VISIBLE
                if (tv_user_name != null) {
                    tv_user_name!!.text = audiencePopInfo!!.getUserName()
                }
            }
        }

        // This runs after both branches, so it overrides the titles set above. A PK invite takes
        // first priority, then a non-liver inviting the anchor; in every other case the earlier
        // title stays.
        if (audiencePopInfo!!.isInviteAnchor() && audiencePopInfo!!.isPk() == 1) {//开启主播PK的邀请者，显示邀请主播PK
            tv_title!!.text = "邀请主播PK"
        } else if (audiencePopInfo != null && audiencePopInfo!!.isLiver() == 0 && audiencePopInfo!!.isInviteAnchor()) {
            tv_title!!.text = "邀请主播连麦互动"
        }

        if (mContentView != null) {
            val rel_main = mContentView!!.findViewById<ConstraintLayout>(R.id.rel_main)
            if (rel_main != null) {
                // Tapping the background dismisses the popup. The waiting state and setCantDismiss
                // turn this on or off by changing the background's clickability.
                rel_main.setOnClickListener {
                    this.dismiss()
                }
            }
        }
    }

    /**
     * 观众端点击连麦，连麦状态从无人连麦——》等待主播答复
     */
    fun updateUIForWaitPost() {
        if (mContentView != null) {

            this.mType = LIAN_MAI_ING//标志从没有连麦状态——》等待连麦状态
            if (tv_no_lian_mai_title != null) {
                tv_no_lian_mai_title!!.setText(if (audiencePopInfo!!.isInviteAnchor()) "正在发出邀请..." else "请求连麦中...")
            }
            tv_no_lian_mai_title!!.setTextColor(context.resources.getColor(R.color.C_0EBEB6))
            tv_no_lian_mai_title!!.visibility = View.VISIBLE
            btn_lianmai_post!!.visibility = View.GONE
            btn_lianmai_cancle_post!!.visibility = View.VISIBLE
            iv_user_icon!!.setImageResource(R.drawable.ic_normal_header)//默认头像

            // When inviting the anchor, the header, level and name describe the anchor from the
            // info; otherwise they describe the signed-in user from UserSession. The default
            // header stays if the chosen head is null or empty.
            val userHead = if (audiencePopInfo!!.isInviteAnchor()) audiencePopInfo!!.userHead else UserSession.getInstance().headPicMD5
            if (userHead != null && !TextUtils.isEmpty(userHead)) {
                val imageUrl = CommonUtil.getImageUrl(userHead)
                ImageLoader.instance.load(imageUrl, iv_user_icon!!)
            }


            if (mContentView != null) {//只可以点击取消按钮
                val rel_main = mContentView!!.findViewById<ConstraintLayout>(R.id.rel_main)
                if (rel_main != null) {
                    // With the background not clickable, a tap there no longer reaches the dismiss
                    // listener, so only the cancel button leaves this state.
                    rel_main.isClickable = false
                }
            }

            //等级
            if (iv_user_level != null) {
                iv_user_level!!.visibility = View.VISIBLE
                if (audiencePopInfo!!.isInviteAnchor()) {
                    if (iv_user_level != null) {
                        iv_user_level!!.setImageDrawable(UserLevelHelper.getUserUpCharmIcon(audiencePopInfo!!.getConnULiveLevel()))
                    }
                } else {
                    if (iv_user_level != null) {
                        // getUserLevel() is forced non-null here, so the info must carry a level
                        // whenever the viewer is not inviting the anchor.
                        iv_user_level!!.setImageDrawable(UserLevelHelper.getUserLevelSmallIcon(audiencePopInfo!!.getUserLevel()!!))
                    }
                }
            }

            //显示UserName
            if (tv_user_name != null) {
                tv_user_name!!.visibility = View.VISIBLE
                if (tv_user_name != null) {
                    tv_user_name!!.text = if (audiencePopInfo!!.isInviteAnchor()) audiencePopInfo!!.getUserName() else UserSession.getInstance().name
                }
            }


            //这里需要倒计时30秒请求连麦，没有任何回执就关闭
            countDownSub = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(30)
                    .subscribe({ aLong ->
                        if (audiencePopInfo!!.isPk() == 1) {
                            // interval emits 0 through 29, one value per second, delivered on the
                            // main thread. The label therefore counts from 30s down to 1s; for
                            // example, the first tick arrives one second after the call and shows
                            // 30s.
                            if (btn_lianmai_cancle_post != null) {
                                btn_lianmai_cancle_post!!.text = "取消PK" + "（" + (30 - aLong) + "s）"
                            }
                        } else {
                            if (btn_lianmai_cancle_post != null) {
                                btn_lianmai_cancle_post!!.text = "取消连麦" + "（" + (30 - aLong) + "s）"
                            }
                        }

                        // Only the last tick reaches this point (aLong 29, label 1s). It shows a
                        // floating toast and runs the cancel listener with a null view, but only
                        // if a listener was set.
                        if (30 - aLong == 1L) {//执行没有任何回执cancle操作
                            if (cancleListener != null) {
                                val view = LayoutInflater.from(mContext?.applicationContext)
                                        .inflate(R.layout.popup_lian_mai_toast_layout, null)
                                val tv_content = view.findViewById<TextView>(R.id.tv_content)
                                tv_content.text = "主播暂时无回应"
                                FloatWindow.create(mContext, view, false, 1)
                                        .show2()
                                cancleListener!!.onNoMultiClick(null)
                            }
                        }
                    }, { throwable ->
                        ThrowableExtension.printStackTrace(throwable)
                        // On error the stack trace is printed and the subscription is dropped, so
                        // the label stops changing.
                        cancleCountDown()
                    }, {
                        // After the 30th tick the stream completes and the handle is cleared, so a
                        // later cancleCountDown does nothing.
                        cancleCountDown()
                    })

            //显示动画
            if (iv_lianami_animation != null) {
                iv_lianami_animation!!.visibility = View.VISIBLE
            }
            if (mAnimationDrawable != null) {
                // The animation is started only if not already running, since initView may have
                // started it for the in-call layout.
                if (!mAnimationDrawable!!.isRunning) {
                    mAnimationDrawable!!.start()
                }
            }
        }
        // update() applies the changed views to the popup if it is already showing. It runs even
        // when mContentView is null.
        update()
    }

    /**
     * Calling it again when no countdown is running does nothing.
     */
    fun cancleCountDown() {
        if (null != countDownSub) {
            countDownSub!!.unsubscribe()
            countDownSub = null
        }
    }

    /**
     * The button is looked up again instead of using the bound field. Returning this lets the
     * setters be chained.
     */
    fun setPostClickListner(onClickListener: NoMultiClickListener): AudiencePopWindow {
        if (mContentView != null) {
            val btn_lianmai_post = mContentView!!.findViewById<Button>(R.id.btn_lianmai_post)
            btn_lianmai_post?.setOnClickListener(onClickListener)
        }
        return this
    }

    fun setCanclePostClickListner(onClickListener: NoMultiClickListener): AudiencePopWindow {
        if (mContentView != null) {
            val btn_lianmai_cancle_post = mContentView!!.findViewById<Button>(R.id.btn_lianmai_cancle_post)
            btn_lianmai_cancle_post?.setOnClickListener(onClickListener)
        }
        // This also stops any running countdown, so for the timeout to run, this must be called
        // before updateUIForWaitPost.
        cancleListener = onClickListener//cancle 监听回调重写
        cancleCountDown()
        return this
    }

    /**
     * Passing true lets a background tap dismiss the popup; passing false blocks it.
     */
    fun setCantDismiss(isCanDismiss: Boolean) {
        if (mContentView != null) {
            val rel_main = mContentView!!.findViewById<ConstraintLayout>(R.id.rel_main)
            if (rel_main != null) {
                rel_main.isClickable = isCanDismiss
            }
        }
    }

    companion object {
        val LIAN_MAI_NO_PEOPLE_APPLICATION = 1//无连麦，可以申请连麦的状态
        val LIAN_MAI_APPLICATION = 2
        val LIAN_MAI_ING = 3//有人连麦中、请求连麦中
    }

    /**
     * A missing type is reported as LIAN_MAI_NO_PEOPLE_APPLICATION, even though initView gives a
     * null type the in-call layout.
     */
    fun getPopType() = if (mType == null) {
        LIAN_MAI_NO_PEOPLE_APPLICATION
    } else {
        mType!!
    }
}
