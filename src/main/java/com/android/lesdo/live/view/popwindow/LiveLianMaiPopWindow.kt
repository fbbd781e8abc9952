/*
 * Shows a full-screen popup for an incoming co-streaming request and reports the anchor's choice
 * through one of three listener callbacks. The caller creates it with the requester's id, name and
 * avatar hash, stores the request details with setConnectLiveInfo and setResultCodeNotLianmai,
 * wires the buttons, and then starts the countdown with takePopuWindow. Agree, refuse and timeout
 * all report the same stored room id, sequence number, user and anchor flag. Every path ends in
 * dismiss, which also cancels the countdown, so pressing a button stops the timeout from firing
 * later.
 */
package com.android.lesdo.live.view.popwindow

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.level.UserLevelHelper
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoader
import com.zego.zegoliveroom.ZegoLiveRoom
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The anchor's popup for a co-streaming (连麦) request: who asks, with agree and refuse buttons
 * and a 30 s countdown after which the request is refused.
 */
class LiveLianMaiPopWindow(val context: Context, private val userID: String, private val userName: String,
                           private val uHeadMD5: String?, private val type: Int) : PopupWindow() {

    private val mContentView: View = View.inflate(context, R.layout.pw_live_application_lian_mai, null)
    private var takeListener: TakeListener? = null
    /**
     * Holds the running countdown so that reloadGetSecurity can cancel it; it is null while no
     * countdown is running.
     */
    private var countDown: Subscription? = null
    /**
     * These values are read only when a button is pressed or the countdown ends, so
     * setConnectLiveInfo must run before either; mSeq is also written by setResultCodeNotLianmai,
     * and whichever of the two runs last sets it.
     */
    private var mConnectLiveRoomId: String = ""
    private var mSeq: Int = 0
    private var mIsAnchor2Anchor = false
    /**
     * Only setResultCodeNotLianmai sets this; while it is null, the timeout skips the Zego
     * response and only notifies the take listener.
     */
    private var mZegoLiveRoom: ZegoLiveRoom? = null

    init {
        contentView = mContentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setLayoutData(userName)
        // A null or empty avatar hash skips the load, so the image view keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(uHeadMD5)) {
            mContentView.findViewById<ImageView>(R.id.iv_user_imageView)?.let {
                ImageLoader.loadImage(CommonHelper.buildImageUrlPlain(uHeadMD5), it)
            }
        }
    }

    fun setLayoutData(name: String) {
        mContentView.findViewById<TextView>(R.id.tv_lian_mai_name)?.text = name
    }

    /** Starts the 30 s countdown; when it runs out the request counts as refused. */
    fun takePopuWindow() {
        // interval emits 0, 1, …, 29 one second apart, and take(30) completes after the 30th tick.
        // The label therefore reads 30S at the first second and counts down to 1S, and the
        // completion block runs about 30 s after this call.
        countDown = Observable.interval(1, TimeUnit.SECONDS).take(30)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    mContentView.findViewById<TextView>(R.id.cancel)?.text = "拒绝(" + (30 - t) + "S)"
                }, { it.printStackTrace() }, {
                    // On timeout, the stored request is answered through Zego when a room was
                    // supplied; then the take listener is told and the popup closes, which also
                    // clears countDown.
                    mZegoLiveRoom?.respondJoinLiveReq(mSeq, 1)
                    takeListener?.takeEnd(mConnectLiveRoomId, mSeq, userID, userName, mIsAnchor2Anchor)
                    dismiss()
                })
    }

    fun setTiteContent(isAnchor2Anchor: Boolean) {
        mContentView.findViewById<TextView>(R.id.tv_being_connected)?.apply {
            visibility = View.VISIBLE
            text = if (isAnchor2Anchor) "主播邀请你连麦" else "申请与你连麦"
        }
    }

    fun setConnectLiveInfo(connectLiveRoomId: String?, seq: Int, fromUserID: String, fromUserName: String, isAnchor2Anchor: Boolean) {
        // A null room id becomes an empty string, so the listeners always receive a non-null
        // String.
        mConnectLiveRoomId = connectLiveRoomId ?: ""
        mSeq = seq
        mIsAnchor2Anchor = isAnchor2Anchor
    }

    fun setLiveLianMaiAgreeLayoutData(uLiveLevel: Int, uLevel: Int, isAnchor2Anchor: Boolean) {
        // If the level image view is missing, the method returns before the button row is
        // revealed.
        val level = mContentView.findViewById<ImageView>(R.id.tv_lian_mai_name_level) ?: return
        // Anchor-to-anchor requests show the charm icon for the live level; all other requests
        // show the user-level icon.
        level.setImageDrawable(if (isAnchor2Anchor) UserLevelHelper.getUserUpCharmIcon(uLiveLevel)
        else UserLevelHelper.getUserLevelSmallIcon(uLevel))
        mContentView.findViewById<View>(R.id.ll_button)?.visibility = View.VISIBLE
    }

    /** The room that is refused for if the countdown runs out. */
    fun setResultCodeNotLianmai(zegoLiveRoom: ZegoLiveRoom, seq: Int, roomID: String?, pushUrl: String?) {
        mZegoLiveRoom = zegoLiveRoom
        mSeq = seq
    }

    fun setOnTakeListner(takeListener: TakeListener) {
        this.takeListener = takeListener
    }

    fun setLeftClickListner(refuseListener: RefuseListener): LiveLianMaiPopWindow {
        // Dismissing first cancels the countdown, so a refusal by tap cannot be followed by the
        // timeout callback.
        mContentView.findViewById<TextView>(R.id.cancel)?.setOnClickListener {
            dismiss()
            refuseListener.refuseConnect(mConnectLiveRoomId, mSeq, userID, userName, mIsAnchor2Anchor)
        }
        return this
    }

    fun setRightBtnClickListner(agreeListener: AgreeListener): LiveLianMaiPopWindow {
        mContentView.findViewById<TextView>(R.id.submit)?.setOnClickListener {
            dismiss()
            agreeListener.agreeConnect(mConnectLiveRoomId, mSeq, userID, userName, mIsAnchor2Anchor)
        }
        return this
    }

    /**
     * The null check makes a second call, or a call with no countdown running, do nothing.
     */
    fun reloadGetSecurity() {
        countDown?.unsubscribe()
        countDown = null
    }

    /**
     * Every close path in this class goes through here, so closing always stops the countdown.
     */
    override fun dismiss() {
        super.dismiss()
        reloadGetSecurity()
    }

    interface AgreeListener {
        fun agreeConnect(roomID: String, requestSeq: Int, userID: String, userName: String, weatherInLianMiai: Boolean)
    }

    interface RefuseListener {
        fun refuseConnect(roomID: String, requestSeq: Int, userID: String, userName: String, weatherInLianMiai: Boolean)
    }

    interface TakeListener {
        fun takeEnd(roomID: String, requestSeq: Int, userID: String, userName: String, weatherInLianMai: Boolean)
    }

    companion object {
        val LIAN_MAI_APPLICATION = 1
        val LIAN_MAI_ING = 2
    }
}
