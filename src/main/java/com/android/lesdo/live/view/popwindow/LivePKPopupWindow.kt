package com.android.lesdo.live.view.popwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.level.UserLevelHelper
import com.android.lesdo.live.model.PKInvitePopInfo
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.view.CircleCardImageView
import com.zego.zegoliveroom.ZegoLiveRoom

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class LivePKPopupWindow : PopupWindow {
    private var mContentView: View? = null
    private var btn_invate: TextView? = null
    private var mContext: Context? = null
    private var mZegoLiveRoom: ZegoLiveRoom? = null
    private var seq: Int? = null
    private var tv_lian_mai_name_level: ImageView? = null
    private var tv_being_connected: TextView? = null
    private var tv_lian_mai_name: TextView? = null
    private var ll_button: LinearLayout? = null
    private var cancel: TextView? = null
    private var function: CheckBox? = null
    private var codeCountDownSub: Subscription? = null  //倒计时的订阅对象
    private var so: Subscriber<Long>? = null    //倒计时的订阅者
    private var live_animation: ImageView? = null
    private var mAnimationDrawable: AnimationDrawable? = null
    private var takeListener: TakeListener? = null
    private var mConnectLiveRoomId: String? = null
    private var mSeq: Int = 0
    private var mTime: Long = 0
    private var mType: Int? = null

    /**
     * Set by setLiveLianMaiAgreeLayoutData and passed to every callback.
     */
    private var mIsAnchor2Anchor = true     //是否是主播连麦主播

    val context: Context

    var mInviteInfo: PKInvitePopInfo? = null

    constructor(context: Context) : super() {
        this.context = context
    }

    constructor(context: Context, type: Int) : this(context) {
        mContext = context
        mType = type
        initView()
    }

    /**
     * this(context, type) has already run initView() once with mInviteInfo null. The second call,
     * after mInviteInfo is set, re-inflates the layout and fills the name and avatar.
     */
    constructor(context: Context, inviteInfo: PKInvitePopInfo, type: Int) : this(context, type) {
        this.mContext = context
        this.mType = type
        this.mInviteInfo = inviteInfo
        initView()
    }


    @SuppressLint("SetTextI18n")
    fun initView() {
        // A type not in the companion constants keeps the current mContentView, which is null on
        // the first call.
        mContentView = when (mType) {
            Pk_STATUS -> View.inflate(context, R.layout.pw_anchor_lianmai_anchor, null)
            PK_BEING_INVITED -> (View.inflate(context, R.layout.pw_live_application_lian_mai, null))
            PK_APPLYING -> View.inflate(context, R.layout.pw_live_being_lian_mai, null)
            else -> mContentView
        }

        this.contentView = mContentView
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // The three layouts hold different views, so each lookup is optional and a missing view
        // leaves its field null.
        if (mContentView != null)
            if (mContentView!!.findViewById<TextView>(R.id.tv_lian_mai_name) != null) {
                tv_lian_mai_name = mContentView!!.findViewById(R.id.tv_lian_mai_name)
                if (tv_lian_mai_name != null)
                    tv_lian_mai_name!!.text =
                            if (!TextUtils.isEmpty(mInviteInfo?.userName)) mInviteInfo?.userName else ""
            }
        if (mContentView != null)
            if (mContentView!!.findViewById<ImageView>(R.id.tv_lian_mai_name_level) != null) {
                tv_lian_mai_name_level = mContentView!!.findViewById(R.id.tv_lian_mai_name_level)
            }
        if (mContentView != null)
            if (mContentView!!.findViewById<CircleCardImageView>(R.id.iv_user_imageView) != null) {
                val iv_user_imageView: ImageView? = mContentView!!.findViewById(R.id.iv_user_imageView)
                if (mInviteInfo?.userHead != null) {
                    val string = CommonHelper.buildImageUrlPlain(mInviteInfo?.userHead)
                    ImageLoader.loadImage(string, iv_user_imageView!!)
                }
            }
        if (mContentView != null)
            if (mContentView!!.findViewById<ImageView>(R.id.live_animation) != null) {
                live_animation = mContentView!!.findViewById(R.id.live_animation)
                // The live_animation image must carry an AnimationDrawable. Any other drawable
                // makes this cast throw.
                mAnimationDrawable = live_animation?.drawable as AnimationDrawable
            }
        if (mContentView != null)
            if (mContentView!!.findViewById<LinearLayout>(R.id.ll_button) != null) {
                ll_button = mContentView!!.findViewById(R.id.ll_button)
            }
        if (mContentView != null)
            if (mContentView!!.findViewById<TextView>(R.id.tv_being_connected) != null) {
                tv_being_connected = mContentView!!.findViewById(R.id.tv_being_connected)
            }
        mAnimationDrawable?.start()

        if (mContentView != null)
            if (mContentView!!.findViewById<TextView>(R.id.cancel) != null) {
                cancel = mContentView!!.findViewById(R.id.cancel)
            }
        if (mContentView != null)
            if (mContentView!!.findViewById<View>(R.id.cb_lian_mai_check) != null) {
                function = mContentView!!.findViewById(R.id.cb_lian_mai_check)
            }
        if (mContentView != null)
            if (mContentView!!.findViewById<TextView>(R.id.btn_invate_anchor) != null) {
                btn_invate = mContentView!!.findViewById(R.id.btn_invate_anchor)
            }
    }

    fun takePopuWindow() {
        // Countdown length in seconds: 30, or 30 minus mTime. With mTime = 10, time = 20, so the
        // label starts at "拒绝(20S)".
        val time = if (mTime == 0L) 30L else 30 - mTime
        so = object : Subscriber<Long>() {
            override fun onCompleted() {
                reloadGetSecurity()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                dismiss()
                reloadGetSecurity()
            }

            override fun onNext(t: Long) {
                if (cancel != null) cancel!!.text = "拒绝(" + (time - t) + "S)"
                // Fires on the tick that shows 1S. security() dismisses the window, and dismiss()
                // unsubscribes, so no later tick reaches onNext.
                if (time - t == 1.toLong()) {
                    security()
                }
            }
        }
        // interval emits t = 0, 1, 2… one second apart, and take(30) stops after 30 ticks (t =
        // 29). With time = 30, the label runs from 30S down to 1S, and at t = 29 (time - t == 1)
        // security() runs. observeOn(mainThread) is needed because onNext writes to a TextView.
        codeCountDownSub = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .take(30).subscribe(so!!)
    }

    /**
     * Runs when the countdown ends unanswered. It needs mInviteInfo with a non-null
     * connectLiveRoomId, userID and userName whenever a TakeListener is set. It also needs seq to
     * be non-null whenever mZegoLiveRoom is set, otherwise the !! throws.
     */
    private fun security() {
        if (mContentView != null && takeListener != null) {
            takeListener?.takeEnd(mInviteInfo?.connectLiveRoomId!!, mSeq, mInviteInfo?.userID!!, mInviteInfo?.userName!!, mIsAnchor2Anchor)
        }
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom!!.respondJoinLiveReq(seq!!, 1)
        }
        if (mAnimationDrawable != null) {
            mAnimationDrawable?.stop()
        }
        //直接拒绝
        dismiss()
    }

    /**
     * Safe to call repeatedly (from onCompleted, onError and dismiss). It only clears when both
     * fields are still set, so the second call does nothing.
     */
    fun reloadGetSecurity() {
        if (codeCountDownSub != null && so != null) {
            codeCountDownSub?.unsubscribe()
            codeCountDownSub = null
            so?.unsubscribe()
            so = null
        }
    }

    fun setPopupChecked(boolean: Boolean) {
        // Needs a layout that contains cb_lian_mai_check, otherwise function is null here.
        function!!.isChecked = boolean
    }

    fun setLiveLianMaiAgreeLayoutData(uLiveLevel: Int, uLevel: Int, isAnchor2Anchor: Boolean) {
        mIsAnchor2Anchor = isAnchor2Anchor
        if (mContentView != null) {
            tv_being_connected?.visibility = View.VISIBLE
            tv_being_connected?.text = "邀请你PK....."
            ll_button?.visibility = View.VISIBLE

            val userUpCharmIcon = UserLevelHelper.getUserUpCharmIcon(uLiveLevel)
            tv_lian_mai_name_level?.setImageDrawable(userUpCharmIcon)
        }
        // update() re-applies the popup state after the visibility changes above.
        update()
    }

    fun setRightBtnClickListner(agreeListener: AgreeListener):
            LivePKPopupWindow {
        if (mContentView != null) {
            if (mContentView!!.findViewById<TextView>(R.id.submit) != null) {
                // The window is dismissed before the callback. The callback needs mInviteInfo's
                // room id, userID and userName to be non-null.
                mContentView?.findViewById<TextView>(R.id.submit)?.setOnClickListener {
                    dismiss()
                    agreeListener.agreeConnect(mInviteInfo?.connectLiveRoomId!!, mSeq, mInviteInfo?.userID!!, mInviteInfo?.userName!!,mIsAnchor2Anchor)
                }
            }
        }
        return this
    }

    fun setCheckBoxClickListner(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener): LivePKPopupWindow {
        if (mContentView != null) {
            if (mContentView!!.findViewById<CheckBox>(R.id.cb_lian_mai_check) != null) {
                mContentView?.findViewById<CheckBox>(R.id.cb_lian_mai_check)?.setOnCheckedChangeListener(onCheckedChangeListener)
            }
        }
        return this
    }

    fun setLeftClickListner(refuseListener: RefuseListener): LivePKPopupWindow {
        if (mContentView != null) {
            if (mContentView!!.findViewById<TextView>(R.id.cancel) != null) {
                // Same order and preconditions as the agree button: dismiss first, then report the
                // refusal.
                mContentView?.findViewById<TextView>(R.id.cancel)?.setOnClickListener {
                    dismiss()
                    refuseListener.refuseConnect(mInviteInfo?.connectLiveRoomId!!, mSeq, mInviteInfo?.userID!!, mInviteInfo?.userName!!, mIsAnchor2Anchor)
                }
            }
        }

        return this
    }

    fun setContentClickListner(onClickListener: View.OnClickListener): LivePKPopupWindow {
        if (mContentView != null) {
            if (mContentView!!.findViewById<ConstraintLayout>(R.id.rel_main) != null) {
                // Tapping the background dismisses the window, then notifies the listener.
                mContentView?.findViewById<ConstraintLayout>(R.id.rel_main)?.setOnClickListener {
                    dismiss()
                    onClickListener.onClick(it)
                }
            }
        }

        return this
    }

    fun setInvateClickListner(onClickListener: View.OnClickListener): LivePKPopupWindow {
        if (mContentView != null) {
            // The layout must contain btn_invate_anchor. The !! throws for layouts without it.
            val findViewById = mContentView!!.findViewById<TextView>(R.id.btn_invate_anchor)!!
            findViewById.text = "邀请主播PK"
            findViewById.setOnClickListener {
                dismiss()
                onClickListener.onClick(it)
            }
        }
        return this
    }

    fun setOnTakeListner(takeListener: TakeListener) {
        this.takeListener = takeListener
    }

    fun fillUserData(): LivePKPopupWindow {
        return this
    }

    interface AgreeListener {
        fun agreeConnect(connectLiveRoomId: String, seq: Int, fromUserID: String, fromUserName: String,isAnchor2Anchor:Boolean)
    }

    interface RefuseListener {
        fun refuseConnect(connectLiveRoomId: String, seq: Int, fromUserID: String, fromUserName: String,isAnchor2Anchor:Boolean)
    }

    interface TakeListener {
        fun takeEnd(connectLiveRoomId: String, seq: Int, fromUserID: String, fromUserName: String,isAnchor2Anchor:Boolean)
    }

    fun setPKStatusContent() {
        mContentView?.let {
            it.findViewById<TextView>(com.lesdo.sns.playstore.R.id.tv_title).text = "PK申请"
            val tv_no_lian_mai_title = it.findViewById<TextView>(R.id.tv_no_lian_mai_title)
            tv_no_lian_mai_title.visibility = View.INVISIBLE

            it.findViewById<TextView>(R.id.btn_invate_anchor)!!.text = "邀请主播PK"
            val iv_user_level = mContentView?.findViewById<ImageView>(R.id.iv_user_level)!!
            iv_user_level.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.ic_pk_status))
            // The 90 values are raw pixels, not dp. They add to the existing bottom padding, so
            // repeated calls keep growing it.
            iv_user_level.setPadding(iv_user_level.paddingLeft, 90, iv_user_level.paddingRight, iv_user_level.paddingBottom + 90)
        }
    }

    fun setBeingInvitedContent() {
        if (mContentView != null) {
            val tv_title = mContentView!!.findViewById<TextView>(com.lesdo.sns.playstore.R.id.tv_title)
            tv_title.text = "主播PK邀请"
            val tv_being_connected = mContentView!!.findViewById<TextView>(R.id.tv_being_connected)
            tv_being_connected.visibility = View.VISIBLE
            tv_being_connected.setText("邀请你PK")
        }
    }
    /**
     * The type values passed to the constructor to pick the layout.
     */
    companion object {
        val Pk_STATUS = 1
        val PK_APPLYING = 2
        val PK_BEING_INVITED = 3
    }

    /**
     * Besides closing the window, this stops the countdown and the animation so neither keeps
     * running after the window is gone.
     */
    override fun dismiss() {
        super.dismiss()
        reloadGetSecurity()
        if (mAnimationDrawable != null)
            if (mAnimationDrawable!!.isRunning) {
                mAnimationDrawable!!.stop()
            }
    }
}
