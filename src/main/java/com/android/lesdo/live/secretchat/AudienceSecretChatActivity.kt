/*
 * Runs the audience side of a one-to-one live chat with a host, using the Zego live room SDK for
 * the streams and Retrofit with RxJava for the server calls. doBusiness logs into the room as
 * audience and registers the Zego callbacks. The first successful play of a stream starts a chain:
 * applyAttendChat, then userStartConnectLive, then requestJoinLive. When the host accepts, the
 * user's own stream is published into the small view and a seconds counter starts.
 * onChatRoomDestroyedFinishLive tears down and cancels the chat on the server, which can open the
 * rating panel; errorExit tears down and finishes.
 */
package com.android.lesdo.live.secretchat

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.support.v7.app.AlertDialog
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import com.android.lesdo.R
import com.android.lesdo.activity.StaticWebActivity
import com.android.lesdo.im.message.RoomAttentionMessage
import com.android.lesdo.live.net.ApplyAttendChatInfo
import com.android.lesdo.live.net.ApplyAttendChatRequest
import com.android.lesdo.live.net.CancelAttendChatInfo
import com.android.lesdo.live.net.CancelAttendChatRequest
import com.android.lesdo.live.net.ConsumeChatTimeInfo
import com.android.lesdo.live.net.SubmitChatReviewRequest
import com.android.lesdo.live.net.UserStartConnectLiveInfo
import com.android.lesdo.live.net.UserStartConnectLiveRequest
import com.android.lesdo.live.zego.ViewLive
import com.android.lesdo.live.zego.ZegoApiManager
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.response.BaseResponse
import com.android.lesdo.util.NetUtil
import com.android.lesdo.util.LogUtil
import com.android.lesdo.util.StateCodeToLogHelper
import com.android.lesdo.util.UserSession
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.UserChatInfoActivity
import com.android.lesdo.utilcode.util.ToastUtil
import com.jakewharton.rxbinding.view.RxView
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback
import com.zego.zegoliveroom.callback.IZegoResponseCallback
import com.zego.zegoliveroom.callback.IZegoRoomCallback
import com.zego.zegoliveroom.entity.AuxData
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import com.zego.zegoliveroom.entity.ZegoStreamQuality

import io.rong.imlib.model.Message

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_audience_secret_chat.*

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Handles its own five rating buttons through OnCheckedChangeListener; the rest of the screen
 * comes from BaseSecretChatActivity.
 */
open class AudienceSecretChatActivity : BaseSecretChatActivity(), CompoundButton.OnCheckedChangeListener {


    /**
     * Rating taken from the first character of the last checked button; 0 means nothing was
     * chosen, and submitChatReview refuses to send in that case.
     */
    private var score: Int = 0
    /**
     * True while the keyboard is treated as hidden, so ll_time changes visibility only when the
     * keyboard state changes, not on every layout pass.
     */
    private var isHideSoftKey = true
    /**
     * The close confirmation dialog while it is showing; both of its buttons set it back to null.
     */
    private var closeAlert: AlertDialog? = null
    /**
     * Set by pushInAudience only after the host accepts; until then it is null, and
     * stopPushInAudience skips unpublishing.
     */
    protected var audienceStreamId: String? = null
    /**
     * Counts consecutive play-quality reports for the host's stream with zero video FPS and zero
     * audio bitrate; ten in a row end the session.
     */
    private var resetCount = 0
    /**
     * Same consecutive-zero counter as resetCount, applied to publish-quality reports for the
     * user's own stream.
     */
    private var publishResetCount = 0
    /**
     * True once the connect chain has been started, so it runs only once per session.
     */
    private var attendChatApplied = false

    override fun findViews() {
        super.findViews()

        tv_attention.setOnClickListener {
            tv_attention.visibility = View.GONE
            UserChatInfoActivity.follow(this@AudienceSecretChatActivity, enterLiveInfo.liveUserId)
        }

        // The rank label stays hidden on the audience screen.
        tv_liver_rank.visibility = View.GONE

        // All five rating buttons report to onCheckedChanged, which clears the opposite radio
        // group when one is checked.
        rb_1.setOnCheckedChangeListener(this)
        rb_2.setOnCheckedChangeListener(this)
        rb_3.setOnCheckedChangeListener(this)
        rb_4.setOnCheckedChangeListener(this)
        rb_5.setOnCheckedChangeListener(this)

        setJudgementText()

        ctv_submit.setOnClickListener({ view -> submitChatReview() })

        // Builds the charge URL by appending optUserId=<host id> with a leading "&", so payUrl
        // must already carry a query string; for example "…/pay?a=1" becomes
        // "…/pay?a=1&optUserId=42".
        ctv_charge.setOnClickListener(({ view ->
            val chargeUrl = enterLiveInfo.payUrl + "&optUserId=" + enterLiveInfo.liveUserId
            StaticWebActivity.startStaticWebActvity(this, chargeUrl)
        }))

        // Closing the small preview opens the confirmation dialog instead of ending the chat at
        // once.
        video_small.setSmallScreenOperationListener(object : ViewLive.ISmallScreenOperationListener {
            override fun close(streamId: String?, userId: String?, userName: String?, isPublish: Boolean) {
                closeLianmai()
            }

        })
        
        // Registers a global layout listener on the content view's first child, so every layout
        // pass rechecks whether the soft keyboard is open.
        findViewById<View>(android.R.id.content).apply {
            (this as? ViewGroup)?.getChildAt(0).apply {
                this!!.viewTreeObserver.addOnGlobalLayoutListener {
                    onLayOutChange()
                }
            }
        }

        // Each click emitted by RxView on tv_attention sends the room attention message.
        RxView.clicks(tv_attention).subscribe {
            sendAttention()
        }
    }

    override fun sendMessage(message: Message?): Boolean {
        return false
    }

    /**
     * Hides the follow button, sends the attention message in the background, adds it to the local
     * message list at once without waiting for delivery, and records the attention action against
     * the host.
     */
    protected fun sendAttention() {
        tv_attention.visibility = View.GONE
        val message = createRoomAttentionMsg()
        sendMsgInBackground(message)
        messageListPanel.onMsgSend(message)

        actionUser("attention", enterLiveInfo.liveUserId)
    }

    /**
     * This and the other empty overrides below make the base-class hooks do nothing on the
     * audience screen.
     */
    override fun onInputPanelExpand() {

    }

    override fun shouldCollapseInputPanel() {

    }

    override fun showBottomActionBar() {
    }

    override fun hideBottomActionBar() {

    }

    override fun checkBarragePrice(): Boolean {
        return false
    }

    override fun isLongClickEnabled(): Boolean {
        return false
    }

    override fun checkBarrageBtn() {

    }

    override fun getLiveTimes(): Int {
        return 20
    }

    /**
     * Requires the listener_judgement array to hold at least five entries; entry i becomes the
     * label of rb_(i+1).
     */
    private fun setJudgementText() {
        val stringArray = resources.getStringArray(R.array.listener_judgement)
        rb_1.text = getRadioButtonText(stringArray[0])
        rb_2.text = getRadioButtonText(stringArray[1])
        rb_3.text = getRadioButtonText(stringArray[2])
        rb_4.text = getRadioButtonText(stringArray[3])
        rb_5.text = getRadioButtonText(stringArray[4])
    }

    /**
     * Enlarges the first character to 1.14x and shrinks the second to 0.7x; the string needs at
     * least two characters or setSpan throws, and the first character must be a digit because
     * changeTextColorAndScore parses it as the score.
     */
    private fun getRadioButtonText(judgement: String): SpannableString {
        val spanStr = SpannableString(judgement)
        spanStr.setSpan(RelativeSizeSpan(0.7f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(RelativeSizeSpan(1.14f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanStr
    }


    /**
     * Hides ll_time when the keyboard opens and shows it again when the keyboard closes.
     */
    private fun onLayOutChange() {

        val rootView = (findViewById<View>(android.R.id.content)
                as? ViewGroup)?.getChildAt(0).run {
            this!!.rootView
        }

        // On a hidden-to-shown change ll_time goes GONE once; later passes with the keyboard still
        // open find isHideSoftKey false and leave ll_time alone.
        if (keyboardShown(rootView!!)) {
            if (isHideSoftKey){
                ll_time.visibility = View.GONE
            }
            isHideSoftKey = false
        } else {
            if (!isHideSoftKey){
                ll_time.visibility = View.VISIBLE
            }
            isHideSoftKey = true
        }
    }

    /**
     * Treats the keyboard as open when the visible window frame ends more than 100 dp above the
     * root view's bottom; at density 3.0 the threshold is 300 px, so a 900 px gap counts as open
     * and a 120 px gap does not.
     */
    private fun keyboardShown(rootView: View): Boolean {
        val softKeyboardHeight = 100
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val dm = rootView.resources.displayMetrics
        val heightDiff = rootView.bottom - r.bottom
        return heightDiff > softKeyboardHeight * dm.density
    }

    /**
     * Sends the score, the comment text and the host id; the activity finishes after both success
     * and error, so no retry is offered.
     */
    private fun submitChatReview() {


        if (score == 0) {
            ToastUtil.show("请先给解忧师打分哦~")
        } else {
            RetrofitService.getInstance().liveAPI
                    .submitChatReview(SubmitChatReviewRequest(score, et_comment.text.toString(), enterLiveInfo.liveUserId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<BaseResponse>() {
                        override fun onCompleted() {

                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            finish()
                        }

                        override fun onNext(baseResponse: BaseResponse?) {
                            ToastUtil.show("提交成功")
                            finish()
                        }

                    })
        }
    }

    /**
     * Non-cancelable confirmation: the positive button runs the full teardown plus server cancel
     * through onChatRoomDestroyedFinishLive, and the negative button only dismisses.
     */
    private fun closeLianmai() {
        closeAlert = AlertDialog.Builder(this, R.style.AlertDialogHasTitle)
                .setCancelable(false)
                .setMessage("正在和主播热聊中，确认要取消连麦吗？")
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        onChatRoomDestroyedFinishLive()
                        dialog.dismiss()
                        closeAlert = null
                    }

                }).setNegativeButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        closeAlert = null
                    }

                }).create()
        closeAlert!!.show()
    }

    /**
     * Initialises user info, logs into the host's Zego room, then registers the player, publisher
     * and room callbacks on the shared mZegoLiveRoom.
     */
    override fun doBusiness() {
        ZegoApiManager.getInstance().initUserInfo()

        // 2: audience role
        mZegoLiveRoom.loginRoom(enterLiveInfo.zegoLiveId, 2, object : IZegoLoginCompletionCallback {
            override fun onLoginCompletion(errorCode: Int, streamList: Array<ZegoStreamInfo>) {
                LogUtil.d("=====errorCode====" + errorCode + "======length======" + streamList.size)
                // A nonzero login code exits. On success an empty stream list plays nothing, and
                // the connect chain waits for a stream added through onStreamUpdated.
                if (errorCode == 0) {
                    if (streamList.isNotEmpty()) {
                        LogUtil.d("zegostrem" + streamList.size)
                        // Exactly two streams at login means the room is occupied and the activity
                        // exits. Any other count plays every stream.
                        if (streamList.size == 2) {
                            ToastUtil.show("咨询师有点忙，可以私信提前预约哦")
                            errorExit()
                        } else {
                            streamList.forEach { playInAudience(it) }
                        }
                    }
                } else {
                    errorExit()
                }
                // The state code is logged whether or not login succeeded.
                StateCodeToLogHelper.zegoStateCodeByOnLoginCompletion(errorCode)
            }
        })

        mZegoLiveRoom.setZegoLivePlayerCallback(object : IZegoLivePlayerCallback {
            override fun onPlayStateUpdate(error: Int, streamId: String) {
                LogUtil.d(error.toString() + "error")
                // Only the first successful play starts the connect chain; attendChatApplied keeps
                // later successes, such as added streams, from applying again. Any play error
                // exits.
                if (error == 0) {
                    if (!attendChatApplied) {
                        attendChatApplied = true
                        applyAttendChat()
                    }
                } else {
                    errorExit()
                }

                StateCodeToLogHelper.zegoStateCodeByOnPlayStateUpdate(error)
            }

            override fun onVideoSizeChangedTo(streamId: String, width: Int, height: Int) {

            }

            override fun onPlayQualityUpdate(streamId: String, streamQuality: ZegoStreamQuality) {
                LogUtil.error("playStreamQuality: %d, streamId: %s, videoFPS: %.2f, videoBitrate: %.2fKb/s,  audioBitrate：%.2fKb/s",
                        streamQuality.quality, streamId, streamQuality.videoFPS, streamQuality.videoBitrate, streamQuality.audioBitrate)

                // Only the host's main stream is counted. Ten consecutive reports with videoFPS
                // 0.0 and audioBitrate 0.0 show a toast and exit; one report with either value
                // nonzero resets the count to 0. videoBitrate is not checked here.
                if (enterLiveInfo != null && enterLiveInfo.zegoLiveStreamId == streamId) {
                    if (streamQuality.videoFPS == 0.0 && streamQuality.audioBitrate == 0.0) {
                        resetCount++
                    } else {
                        resetCount = 0
                    }
                    if (resetCount >= 10) {
                        ToastUtil.show("主播端异常，请稍后再次尝试")
                        errorExit()
                        resetCount = 0
                    }
                }

            }

            override fun onInviteJoinLiveRequest(seq: Int, fromUserId: String?, fromUserName: String?, roomId: String?) {

            }

            // The host ending the joint live closes the session the same way a confirmed close
            // does.
            override fun onRecvEndJoinLiveCommand(fromUserId: String, fromUserName: String, roomId: String) {
                onChatRoomDestroyedFinishLive()
            }
        })

        mZegoLiveRoom.setZegoLivePublisherCallback(object : IZegoLivePublisherCallback {
            override fun onJoinLiveRequest(seq: Int, fromUserId: String, fromUserName: String, roomId: String) {
            }


            // Any nonzero publish state ends the session; a zero code is only logged.
            override fun onPublishStateUpdate(errorCode: Int, streamId: String, info: HashMap<String, Any>) {
                if (errorCode != 0) {
                    errorExit()
                }
                StateCodeToLogHelper.zegoStateCodeByOnPublishStateUpdate(errorCode)
            }

            override fun onAuxCallback(dataLen: Int): AuxData? {
                return null
            }

            override fun onCaptureVideoSizeChangedTo(width: Int, height: Int) {
            }

            override fun onPublishQualityUpdate(streamId: String, streamQuality: ZegoStreamQuality) {
                LogUtil.error("onPublishStateUpdate: %d, streamId: %s, videoFPS: %.2f, videoBitrate: %.2fKb/s,  audioBitrate：%.2fKb/s",
                        streamQuality.quality, streamId, streamQuality.videoFPS, streamQuality.videoBitrate, streamQuality.audioBitrate)

                // The small view is revealed once any of video FPS, video bitrate or audio bitrate
                // is nonzero.
                if (video_small.visibility != View.VISIBLE && (streamQuality.videoFPS != 0.0 || streamQuality.videoBitrate != 0.0 || streamQuality.audioBitrate != 0.0)) {
                    video_small.visibility = View.VISIBLE
                }

                // Same ten-in-a-row rule as the play counter, matched against audienceStreamId, so
                // it stays inactive until pushInAudience has run.
                if (enterLiveInfo != null && audienceStreamId == streamId) {
                    if (streamQuality.videoFPS == 0.0 && streamQuality.audioBitrate == 0.0) {
                        publishResetCount++
                    } else {
                        publishResetCount = 0
                    }
                    if (publishResetCount >= 10) {
                        ToastUtil.show("倾听异常，请稍后再次尝试")
                        errorExit()
                        publishResetCount = 0
                    }
                }
            }

            override fun onMixStreamConfigUpdate(errorCode: Int, streamId: String, streamInfo: HashMap<String, Any>) {
            }
        })

        mZegoLiveRoom.setZegoRoomCallback(object : IZegoRoomCallback {
            // Being kicked out or disconnected ends the session; onReconnect and onTempBroken
            // below only log.
            override fun onKickOut(reason: Int, roomId: String) {
                LogUtil.d(": onKickOut, roomID:" + roomId + ", reason:" + reason)
                errorExit()
            }

            override fun onDisconnect(errorCode: Int, roomId: String) {
                LogUtil.d(": onDisconnect, roomID:" + roomId + ", errorCode:" + errorCode)
                errorExit()
            }

            override fun onReconnect(errorCode: Int, roomId: String) {
                LogUtil.d(": onReconnect, roomID:" + roomId + ", errorCode:" + errorCode)

            }

            override fun onTempBroken(errorCode: Int, roomId: String) {
                LogUtil.d(": onTempBroken, roomID:" + roomId + ", errorCode:" + errorCode)
            }

            override fun onStreamUpdated(type: Int, streamArray:  Array<ZegoStreamInfo>?, roomId: String) {
                // Null or empty arrays are ignored, as are type codes other than the two handled;
                // added streams are played into video_big and deleted ones are stopped.
                if (streamArray != null && streamArray.isNotEmpty()) {
                    when (type) {
                        // streams added
                        2001 -> {
                            if (streamArray.isNotEmpty()) {
                                for (stream in streamArray) {
                                    LogUtil.d(stream.userName + ": added stream(" + stream.streamID + ")")
                                    playInAudience(stream)
                                }
                            }
                        }
                        // streams deleted
                        2002 -> {
                            if (streamArray.isNotEmpty()) {
                                for (stream in streamArray) {
                                    LogUtil.d(stream.userName + ": deleted stream(" + stream.streamID + ")")
                                    stopPlayInAudience(stream.streamID)
                                }
                            }
                        }
                    }
                }
            }

            override fun onStreamExtraInfoUpdated(zegoStreamInfos:  Array<ZegoStreamInfo>, roomId: String) {

            }

            override fun onRecvCustomCommand(userId: String, userName: String, content: String, roomId: String) {

            }
        })
    }

    /**
     * 申请连线
     */
    protected fun applyAttendChat() {
        // Sends the platform name, the current network description and the live room id; any error
        // ends the session through errorExit.
        RetrofitService.getInstance().liveAPI.applyAttendChat(ApplyAttendChatRequest("Android", NetUtil.getNetString(this@AudienceSecretChatActivity), enterLiveInfo.liveRoomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ApplyAttendChatInfo>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        errorExit()
                    }

                    // connLiveRoomId must be stored here because cancelAttendChat sends it when
                    // the session ends. A failed step in this chain ends the session through
                    // errorExit.
                    override fun onNext(applyAttendChatInfo: ApplyAttendChatInfo?) {
                        LogUtil.d("申请连麦 apply")
                        // A null response throws NullPointerException through the !! operator.
                        userStartConnectLive(applyAttendChatInfo!!.connectLiveRoomId)
                        enterLiveInfo.connLiveRoomId = applyAttendChatInfo.connectLiveRoomId
                    }
                })
    }

    /**
     *在成功申请后，观众端在请求连麦前需要调用该接口
     */
    protected fun userStartConnectLive(connLiveRoomId: String) {
        // Passes the connect room id from applyAttendChat; on success the returned stream id goes
        // to requestJoinLive, and a null response or null id throws through the !! operators.
        RetrofitService.getInstance().liveAPI.userStartConnectLive(UserStartConnectLiveRequest("Android", NetUtil.getNetString(this@AudienceSecretChatActivity), connLiveRoomId, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<UserStartConnectLiveInfo>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        errorExit()
                    }

                    override fun onNext(info: UserStartConnectLiveInfo?) {
                        requestJoinLive(info!!.conncetLiveStreamId!!)
                    }
                })
    }

    /**
     * 向对方请求加入连线
     */
    protected fun requestJoinLive(streamId: String) {
        // Asks the host through Zego to join the live. Result 0 means accepted: the user's own
        // stream info is built from the session user and the given stream id, published into the
        // small view, and the clock starts. Any other result shows a refusal toast and exits.
        ToastUtil.show("正在向${enterLiveInfo.liveUserName}倾听师发出连线申请")
        LogUtil.d("请求连麦 request")
        mZegoLiveRoom.requestJoinLive(object : IZegoResponseCallback {

            override fun onResponse(result: Int, fromUserId: String?, fromUserName: String?) {
                if (result == 0) {
                    LogUtil.d("连麦请求被通过")
                    val audiencePubInfo = createZegoStreamInfo(streamId, UserSession.getInstance().userId, UserSession.getInstance().name, null)

                    pushInAudience(audiencePubInfo)

                    addTimeObserver()
                    refreshTime()

                } else {
                    LogUtil.d("连麦请求被拒绝")
                    ToastUtil.show("秘语师拒绝了申请")
                    errorExit()
                }
            }
        })
    }

    /**
     * Ticks every second starting at once on the main thread; tick n shows n*1000 ms formatted, so
     * tick 65 displays 65000 ms. The subscription sits in _subscriptions, so the clear in exitLive
     * stops the clock.
     */
    private fun addTimeObserver() {
        _subscriptions.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Any>() {
                    override fun onNext(value: Any?) {
                        // Casts the emitted value to Number and forwards it to the Long overload
                        // below.
                        onNext((value as Number).toLong())
                    }

                    fun onNext(aLong: Long) {
                        tv_time.setText(CommonHelper.formatTimeOfDay(aLong * 1000))
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                }))
    }

    /**
     * Sets up video_big for the host's stream: the head picture MD5 is joined with itself by a
     * comma, and the audio layout mode is 1 when tvType is 1 and 0 otherwise, with an empty string
     * when there is no cover MD5. startPlay then plays the stream into that view.
     */
    protected fun playInAudience(stream: ZegoStreamInfo) {

        video_big.setIsLive(true)
        video_big.setConnectLiveType(enterLiveInfo.tvType)
        video_big.setHeadPicIdMD5(enterLiveInfo.headPicIdMD5 + "," + enterLiveInfo.headPicIdMD5)
        video_big.setFromLive(false)
        if (enterLiveInfo != null) {
            if (enterLiveInfo.tvType == 1)
                video_big.settingAudioLayoutOfBigLiveView(1, if (!TextUtils.isEmpty(enterLiveInfo.coverPicMD5)) enterLiveInfo.coverPicMD5 else "")
            else
                video_big.settingAudioLayoutOfBigLiveView(0, if (!TextUtils.isEmpty(enterLiveInfo.coverPicMD5)) enterLiveInfo.coverPicMD5 else "")
        }
        video_big.setAudienceBigLiveView()
        startPlay(stream, video_big, null)
    }

    /**
     * Sets up video_small for the user's own stream and stores audienceStreamId before publishing
     * starts, so publish-quality reports can be matched to it.
     */
    protected fun pushInAudience(stream: ZegoStreamInfo) {

        video_small.setIsLive(false)
        video_small.visibility = View.VISIBLE
        video_small.setUserId(stream.userID)
        video_small.setUserName(stream.userName)
        video_small.setConnectLiveType(enterLiveInfo.tvType)
        video_small.setConnectAudienceHeadMD5(UserSession.getInstance().headPicMD5)
        video_small.setAudienceSmallLiveView()
        video_small.hideSmallNameAndCloseBtn()
        audienceStreamId = stream.streamID
        peparePublishStream(video_small, stream.streamID)
    }

    /**
     * A null id throws through !!; an empty id skips stopPlay but still releases video_big.
     */
    private fun stopPlayInAudience(streamId: String?) {
        if (streamId!!.isNotEmpty()) {
            stopPlay(streamId)
        }
        releaseVideoView(streamId, video_big)
    }

    /**
     * Does nothing unless publishing was started, meaning audienceStreamId is non-empty.
     */
    private fun stopPushInAudience(streamId: String?) {
        if (streamId != null && !TextUtils.isEmpty(streamId)) {
            LogUtil.d(": stop publishing($streamId)")
            stopPublish()
            releaseVideoView(streamId, video_small)
        }
    }

    /**
     * Uses the connLiveRoomId stored by applyAttendChat. Result 0 keeps the activity open, shows
     * the finish panel and copies the frozen elapsed time into tv_durantion so the user can rate;
     * any other result or an error finishes.
     */
    protected fun cancelAttendChat() {
        RetrofitService.getInstance().liveAPI
                .cancelAttendChat(CancelAttendChatRequest(enterLiveInfo.connLiveRoomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<CancelAttendChatInfo>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        finish()
                    }

                    override fun onNext(cancelAttendChatInfo: CancelAttendChatInfo?) {
                        val result = cancelAttendChatInfo?.result
                        if (result != null && result == 0) {
                            cl_listener_finish.visibility = View.VISIBLE
                            tv_durantion.text = tv_time.text
                        } else {
                            finish()
                        }
                    }
                })
    }

    /**
     * The base close action goes through the confirmation dialog.
     */
    override fun closeLive() {
        closeLianmai()
    }

    /**
     * Clears subscriptions first, which stops the clock so tv_time is frozen before
     * cancelAttendChat copies it. It then stops playing and publishing and logs out of the chat
     * room and the Zego room.
     */
    private fun exitLive() {
        _subscriptions?.clear()
        if (enterLiveInfo != null)
            stopPlayInAudience(enterLiveInfo.zegoLiveStreamId)
        stopPushInAudience(audienceStreamId)
        mZegoLiveRoom.logoutChatRoom()
        mZegoLiveRoom.logoutRoom()
    }

    /**
     * Local teardown first, then the server cancel, whose success shows the rating panel.
     */
    override fun onChatRoomDestroyedFinishLive() {
        exitLive()
        cancelAttendChat()
    }

    /**
     * Ends the session only when the result is 0 and no chat time remains; a null or nonzero
     * result is ignored, and a null argument throws through !!.
     */
    override fun consumeTime(consumeChatTimeInfo: ConsumeChatTimeInfo?) {
        val result = consumeChatTimeInfo!!.result
        if (result != null && result == 0) {
            if (consumeChatTimeInfo.remainChatTime == 0) {
                onChatRoomDestroyedFinishLive()
            }
        }
    }

    /**
     * Checking rb_1 to rb_3 clears rg_2, and checking rb_4 or rb_5 clears rg_1; unchecking changes
     * no group.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        changeTextColorAndScore(buttonView!!, isChecked)
        when (buttonView?.id) {
            R.id.rb_1, R.id.rb_2, R.id.rb_3 -> {
                if (isChecked) {
                    rg_2.clearCheck()
                }
            }
            R.id.rb_4, R.id.rb_5 -> {
                if (isChecked) {
                    rg_1.clearCheck()
                }
            }
        }

    }

    /**
     * A checked button sets score from its first character, so a label starting with "4" gives 4,
     * and a non-digit throws NumberFormatException. Unchecking only resets the colour, so score
     * keeps the last checked value.
     */
    private fun changeTextColorAndScore(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            score = button.text.subSequence(0, 1).toString().toInt()
            button.setTextColor(getColor(R.color.c_6dcdca))
        } else {
            button.setTextColor(getColor(R.color.c_7b9299))
        }
    }

    override fun isLiveOwn(): Boolean {
        return false
    }

    override fun getActivityLayout(): Int {
        return R.layout.activity_audience_secret_chat
    }

    override fun getLayoutId(): Int {
        return R.id.audience_secret_chat
    }

    /**
     * Same local teardown as onChatRoomDestroyedFinishLive, but it finishes without telling the
     * server to cancel.
     */
    override fun errorExit() {
        exitLive()
        finish()
    }

    /**
     * Back does nothing, so the user leaves only through the close dialog or a session end.
     */
    override fun onBackPressed() {
    }

    /**
     * Wraps the fixed attention text in a RoomAttentionMessage and turns it into a message with
     * the base obtainMessage.
     */
    private fun createRoomAttentionMsg(): Message {
        val text = "关注了主播"
        val attachment = RoomAttentionMessage(text)
        return obtainMessage(attachment)
    }

    companion object {
        /**
         * Builds, but does not start, an intent carrying the user id as EXTRA_USER_ID with
         * SINGLE_TOP set, so a copy already on top of the task is reused instead of stacked.
         */
        fun startIntent(context: Context, userID: String): Intent {
            val intent = Intent()
            intent.setClass(context, AudienceSecretChatActivity::class.java)
            intent.putExtra("EXTRA_USER_ID", userID)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }
    }
}
