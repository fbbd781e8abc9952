/*
 * Shows a full-screen popup for a PK between two users, with their avatars and names, a looping
 * frame animation and two buttons. The secondary constructors store the user info and then call
 * initView, which needs that info. They may then start countdownSub, which counts down on the left
 * button and, near the end, shows a toast and calls the cancel listener. Callers attach listeners
 * through chained setters that return the window. Any dismiss stops both the animation and the
 * countdown.
 */
package com.android.lesdo.live.view.popwindow

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.live.model.EndOrRestartPopInfo
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.utilcode.util.FloatWindow
import com.android.lesdo.view.NoMultiClickListener
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class EndOrRestartPKPopWindow(val context: Context) : PopupWindow() {

    private var mContext: Context? = null
    private var mLeftUserInfo: EndOrRestartPopInfo? = null
    private var mrightUserInfo: EndOrRestartPopInfo? = null
    /**
     * Compared with PKING to pick the right button text and to skip the countdown. It stays 0 with
     * the three-argument constructor, which always counts down.
     */
    private var mType: Int = 0
    private var mContentView: View? = null
    private  var iv_head_left: ImageView? = null
    private var tv_name_left: TextView? = null
    private var iv_head_right: ImageView? = null
    private var tv_name_right: TextView? = null
    /**
     * Called once by the countdown when one second remains. If it is null at that moment, no toast
     * is shown and nothing is called.
     */
    private var cancleListener: NoMultiClickListener? = null
    private var mAnimationDrawable: AnimationDrawable? = null
    private var tv_title: TextView? = null
    private var iv_animation: ImageView? = null
    private  var btn_left: TextView? = null
    private  var btn_right: TextView? = null
    private var countDownSub: Subscription? = null

    companion object {
        val PKING = 100
        val PK_END = 200
    }

    /**
     * Sets the user info before initView, because initView dereferences both with !! and would
     * throw if they were still null.
     */
    constructor(context: Context, leftInfo: EndOrRestartPopInfo, rightInfo: EndOrRestartPopInfo) : this(context) {
        mContext = context
        mLeftUserInfo = leftInfo
        mrightUserInfo = rightInfo
        initView()
        countdownSub()
    }

    constructor(context: Context, leftInfo: EndOrRestartPopInfo, rightInfo: EndOrRestartPopInfo, type: Int) : this(context) {
        mContext = context
        mType = type
        mLeftUserInfo = leftInfo
        mrightUserInfo = rightInfo
        initView()
        // With PKING the countdown never starts, so the left button keeps its layout text and time
        // never triggers the cancel listener.
        if (mType != PKING) {
            countdownSub()
        }

    }

    fun initView() {
        mContentView = View.inflate(context, R.layout.pop_after_pk, null)
        contentView = mContentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        tv_title = mContentView?.findViewById<TextView>(com.lesdo.sns.playstore.R.id.tv_title) as TextView
        iv_head_left = mContentView?.findViewById<ImageView>(R.id.iv_head_left) as ImageView
        tv_name_left = mContentView?.findViewById<TextView>(R.id.tv_name_left) as TextView
        iv_animation = mContentView?.findViewById<ImageView>(R.id.iv_live_animation) as ImageView
        iv_head_right = mContentView?.findViewById<ImageView>(R.id.iv_head_right) as ImageView
        tv_name_right = mContentView?.findViewById<TextView>(R.id.tv_name_right) as TextView
        btn_right = mContentView?.findViewById<TextView>(R.id.submit) as TextView
        btn_left = mContentView?.findViewById<TextView>(R.id.cancel) as TextView
        iv_animation?.setImageResource(R.drawable.ani_pking_pop)
        // The cast requires ani_pking_pop to resolve to an AnimationDrawable; otherwise it throws
        // a ClassCastException.
        mAnimationDrawable = iv_animation?.drawable as AnimationDrawable
        mAnimationDrawable?.start()
        tv_title?.text = "连麦PK"
        val curLeftUrl = CommonHelper.buildAvatarUrl(mLeftUserInfo!!.userHeadMD5)
        ImageLoaderHelper.getLoader(mContext).imageLoader.displayImage(curLeftUrl, iv_head_left, ImageLoaderHelper.getOptions())
        tv_name_left?.text = mLeftUserInfo?.userName
        ImageLoader.display(CommonHelper.buildImageUrlPlain(mrightUserInfo!!.userHeadMD5), iv_head_right!!)
        tv_name_right?.text = mrightUserInfo?.userName
        if (mType == PKING) {
            btn_right?.text = "继续PK"
        }
        // Clicks on the root layout dismiss the window; setCantDismiss can switch this off by
        // making the layout unclickable.
        mContentView?.findViewById<ConstraintLayout>(R.id.rel_main)?.setOnClickListener {
            dismiss()
        }
    }

    // Counts down 30 seconds on the left button; one second before the end it shows a toast and notifies the cancel listener
    fun countdownSub() {
        // interval emits 0, 1, 2 and so on once per second, and take(31) stops after the value 30.
        // The label therefore runs from 30s on the first tick down to 0s at 31 seconds, and then
        // completion cancels the subscription.
        countDownSub = rx.Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(31)
                .subscribe({
                    btn_left?.text = "结束PK（" + (30 - it) + "s）"
                    // Fires when it is 29, thirty seconds after the start, one second before the
                    // final 0s tick.
                    if (30 - it == 1L) {
                        if (cancleListener != null) {
                            val inflate = LayoutInflater.from(mContext?.applicationContext).inflate(R.layout.popup_lian_mai_toast_layout, null)
                            val tv_content = inflate.findViewById<TextView>(com.lesdo.sns.playstore.R.id.tv_content)
                            tv_content.text = "主播暂时无回应"
                            FloatWindow.create(mContext, inflate, false, 1)
                                    .show2()
                            cancleListener?.onNoMultiClick(null)
                        }
                    }
                }, {
                    it.printStackTrace()
                    cancelCountDown()
                }, {
                    cancelCountDown()
                })
    }

    /**
     * With only the primary constructor, initView never runs, btn_right is null and the listener
     * is silently dropped.
     */
    fun setRightClickListner(onClickListener: NoMultiClickListener): EndOrRestartPKPopWindow {
        btn_right?.setOnClickListener(onClickListener)
        return this
    }

    fun setLeftClickListner(onClickListener: NoMultiClickListener): EndOrRestartPKPopWindow {
        btn_left?.setOnClickListener(onClickListener)
        return this
    }

    fun setCancelListener(onClickListener: NoMultiClickListener): EndOrRestartPKPopWindow {
        cancleListener = onClickListener
        return this
    }

    fun cancelCountDown() {
        if (countDownSub != null) {
            countDownSub!!.unsubscribe()
            countDownSub = null
        }
    }

    /**
     * Passing true keeps the background tap that dismisses; passing false makes rel_main
     * unclickable, so background taps no longer dismiss.
     */
    fun setCantDismiss(can: Boolean) {
        if (mContentView != null && mContentView?.findViewById<ConstraintLayout>(R.id.rel_main) != null) {
            mContentView?.findViewById<ConstraintLayout>(R.id.rel_main)?.isClickable = can
        }
    }

    /**
     * Stops the animation and unsubscribes before closing, so the countdown cannot update the
     * button or call the cancel listener after the window is gone.
     */
    override fun dismiss() {
        mAnimationDrawable?.stop()
        cancelCountDown()
        super.dismiss()
    }
}
