/*
 * Wraps the RongIMClient SDK for the rest of the app: it starts the SDK and its push client,
 * registers the app's custom message types, manages the connection and adapts SDK queries to the
 * app's own IMResultCallback. initIM must run before any other call, and only in the main process
 * or the "io.rong.push" process, since the same process-name check also gates the token-based
 * connect. Connection comes from one of two places. The caller can pass a ready token, or a token
 * is fetched from the server over Retrofit first. Every query method forwards the SDK result as is
 * and drops the SDK error code, so callers only learn that an error happened.
 */
package com.android.lesdo.im.utils

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import com.android.lesdo.callback.ServerConfig
import com.android.lesdo.im.IMResultCallback
import com.android.lesdo.im.RongIM
import com.android.lesdo.im.message.ChatH5Message
import com.android.lesdo.im.message.ChatPostedMessage
import com.android.lesdo.im.message.ChatPushLiveMessage
import com.android.lesdo.im.message.ChatPushMessage
import com.android.lesdo.im.message.ChatStickerMessage
import com.android.lesdo.im.message.ChatTopicMessage
import com.android.lesdo.im.message.NewRoomPenetrateMessage
import com.android.lesdo.im.message.PKToAnotherRoomMessage
import com.android.lesdo.im.message.PkMsgShowInChatListMessage
import com.android.lesdo.im.message.PushPersonallyMessage
import com.android.lesdo.im.message.RoomAttentionMessage
import com.android.lesdo.im.message.RoomBarrageMessage
import com.android.lesdo.im.message.RoomBonusEmptyMessage
import com.android.lesdo.im.message.RoomBreakRoomMessage
import com.android.lesdo.im.message.RoomGiftMessage
import com.android.lesdo.im.message.RoomKickUserMessage
import com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage
import com.android.lesdo.im.message.RoomLianMaiRefuseToAnswerMessage
import com.android.lesdo.im.message.RoomLiveAnchorRatingMessage
import com.android.lesdo.im.message.RoomLiveAudienceLianMaiMessage
import com.android.lesdo.im.message.RoomLiveBroadcastingMessage
import com.android.lesdo.im.message.RoomLiveCharmLevelMessage
import com.android.lesdo.im.message.RoomLiveGiftSpotMessage
import com.android.lesdo.im.message.RoomLiveGiftTransmitMessage
import com.android.lesdo.im.message.RoomLiveLianMaiEndMessage
import com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage
import com.android.lesdo.im.message.RoomRedEnvelopeHideMessage
import com.android.lesdo.im.message.RoomRedEnvelopeShakeMessage
import com.android.lesdo.im.message.RoomRedEnvelopeShowMessage
import com.android.lesdo.im.message.RoomSnatchSucceedMessage
import com.android.lesdo.im.message.RoomTextMessage
import com.android.lesdo.im.message.RoomTopicSocialUpdateShowRedIconMessage
import com.android.lesdo.im.message.RoomUserActionMessage
import com.android.lesdo.live.model.RongTokenInfo
import com.android.lesdo.live.protocol.RongTokenProtocal
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.LogUtil
import com.android.lesdo.util.UserSession
import com.dorrotro.android.data.Application
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.push.RongPushClient
import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * IM 统一工具类
 */
object IMUtils {
    val TAG = "IMUtils"

    /**
     * 初始化 im sdk 的基本配置
     */
    fun initIM(application: Application) {
        // The main process has a name equal to the package name. A process named, say,
        // "<package>:web" fails both tests and returns here, so no SDK init or type registration
        // happens in it. If getCurProcessName finds no match it returns "", which also fails both
        // tests.
        if (application.applicationInfo.packageName != getCurProcessName(application.applicationContext) && "io.rong.push" != getCurProcessName(application.applicationContext)) {
            return
        }

        RongPushClient.registerHWPush(application)
        // The push client and the IM client are both given ServerConfig.uploadKey as their app
        // key, so changing that value moves both at once.
        RongPushClient.init(application, ServerConfig.uploadKey)
        RongIMClient.init(application, ServerConfig.uploadKey)

        // Custom message classes must be registered after RongIMClient.init so the SDK can decode
        // incoming messages of these types. All registrations share one try block, so an exception
        // in one skips every registration after it.
        try {
            //普通聊天室中的穿透消息(新版本聊天室的链接)
            RongIMClient.registerMessageType(NewRoomPenetrateMessage::class.java)
            //聊天室中的礼物消息
            RongIMClient.registerMessageType(RoomGiftMessage::class.java)
            //聊天室中的文字消息
            RongIMClient.registerMessageType(RoomTextMessage::class.java)
            //聊天室中的关注消息
            RongIMClient.registerMessageType(RoomAttentionMessage::class.java)
            //聊天室中的 断开聊天室消息
            RongIMClient.registerMessageType(RoomBreakRoomMessage::class.java)
            //聊天室中的踢出某人消息
            RongIMClient.registerMessageType(RoomKickUserMessage::class.java)
            //聊天室中的用户行为消息(自定义)
            RongIMClient.registerMessageType(RoomUserActionMessage::class.java)
            //聊天室中的弹幕消息
            RongIMClient.registerMessageType(RoomBarrageMessage::class.java)
            //动态贴纸消息（首页Tag-表情类型消息）
            RongIMClient.registerMessageType(ChatStickerMessage::class.java)
            //H5消息（首页Tag-H5类型消息）
            RongIMClient.registerMessageType(ChatH5Message::class.java)
            //收藏/点赞消息（首页Tag-安利）
            RongIMClient.registerMessageType(ChatPostedMessage::class.java)
            //直播状态消息(首页tag-直播)
            RongIMClient.registerMessageType(ChatPushLiveMessage::class.java)
            //推荐真人消息(首页tag-真人推荐)
            RongIMClient.registerMessageType(ChatPushMessage::class.java)
            //DAKA/话题消息（首页Tag-DAKA类型消息）
            RongIMClient.registerMessageType(ChatTopicMessage::class.java)
            //聊天室中收到的 由系统通知展示红包 的消息(普通私聊)
            RongIMClient.registerMessageType(RoomRedEnvelopeShowMessage::class.java)
            //聊天室中收到的 房主发送红包摇一摇 的消息
            RongIMClient.registerMessageType(RoomRedEnvelopeShakeMessage::class.java)
            //聊天室中收到的 隐藏红包图标的消息
            RongIMClient.registerMessageType(RoomRedEnvelopeHideMessage::class.java)
            //聊天室中收到的 抢红包成功消息
            RongIMClient.registerMessageType(RoomSnatchSucceedMessage::class.java)
            //聊天室中收到的 红包被领完 消息
            RongIMClient.registerMessageType(RoomBonusEmptyMessage::class.java)

            //普通单聊 收到的礼物点亮消息
            RongIMClient.registerMessageType(RoomLiveGiftSpotMessage::class.java)
            //普通单聊 收到的礼物传送门消息
            RongIMClient.registerMessageType(RoomLiveGiftTransmitMessage::class.java)
            //普通单聊 收到的主播评级消息
            RongIMClient.registerMessageType(RoomLiveAnchorRatingMessage::class.java)
            //普通单聊 收到的魅力值跳级礼物消息
            RongIMClient.registerMessageType(RoomLiveCharmLevelMessage::class.java)
            //普通单聊 收到的直播间连麦消息
            RongIMClient.registerMessageType(RoomLiveAudienceLianMaiMessage::class.java)
            //普通单聊 收到的直播间通知消息
            RongIMClient.registerMessageType(RoomLiveBroadcastingMessage::class.java)
            //普通单聊 收到主播同意连接消息
            RongIMClient.registerMessageType(RoomLianMaiAgreeToAnswerMessage::class.java)
            //普通单聊 收到主播拒绝连接消息
            RongIMClient.registerMessageType(RoomLianMaiRefuseToAnswerMessage::class.java)
            //普通单聊 收到挂断连麦消息
            RongIMClient.registerMessageType(RoomLiveLianMaiEndMessage::class.java)
            //普通单聊 收到请求连麦的消息
            RongIMClient.registerMessageType(RoomLiveRequestLianMaiMessage::class.java)

            //普通单聊 PK对战结果显示消息
            RongIMClient.registerMessageType(PKToAnotherRoomMessage::class.java)
            //普通单聊 收到 PK对战PK游戏提示消息
            RongIMClient.registerMessageType(PkMsgShowInChatListMessage::class.java)
            //普通单聊 收到 个人推送消息
            RongIMClient.registerMessageType(PushPersonallyMessage::class.java)
            //动态/话题更新 显示红点消息
            RongIMClient.registerMessageType(RoomTopicSocialUpdateShowRedIconMessage::class.java)

        } catch (e: Exception) {
            // The exception is only printed, so initIM returns normally even when some types were
            // left unregistered.
            e.printStackTrace()
        }
    }

    /**
     * 退出IM
     */
    fun logoutIM() {
        // Delegates to the app's RongIM singleton rather than calling RongIMClient directly.
        RongIM.getInstance().logout()
    }

    /**
     * 断开im连接
     */
    fun disconnectIM() {
        RongIM.getInstance().disconnect()
    }

    /**
     * 设置AppKey（当前不做任何处理）
     */
    fun setAppKey(appKey: String) {

    }

    /**
     * 当前进程的进程名称，找不到时返回空字符串
     */
    fun getCurProcessName(context: Context): String {
        // Uses the pid of the calling process to find its own entry among the running app
        // processes.
        val pid = android.os.Process.myPid()

        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        // Reached when no running process has this pid. Callers compare the result against real
        // process names, so "" makes those checks fail.
        return ""
    }

    /**
     * Read synchronously from the SDK singleton, so it returns the count at call time without a
     * callback.
     */
    fun getTotalUnreadCount(): Int {
        return RongIMClient.getInstance().totalUnreadCount
    }

    /**
     * 链接IM
     */
    fun connect(token: String, context: Context) {
        // Skips the call while the client is CONNECTED or CONNECTING, so repeated calls during
        // startup do not start a second connect with the same token.
        if (RongIMClient.getInstance().currentConnectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            if (RongIMClient.getInstance().currentConnectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
                // Uses the same process filter as initIM, so connect only runs in processes where
                // the SDK was actually initialized.
                if (context.applicationInfo.packageName == getCurProcessName(context) || "io.rong.push" == getCurProcessName(context)) {
                    // The outcome is only logged here, and the caller gets no result. Use the
                    // callback-based connect overload when the result matters.
                    RongIMClient.connect(token, object : RongIMClient.ConnectCallback() {
                        override fun onTokenIncorrect() {
                            LogUtil.info("--onTokenIncorrect")
                        }

                        override fun onSuccess(userid: String) {
                            LogUtil.info("--onSuccess---$userid")
                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode) {
                            LogUtil.info("--onError$errorCode")
                            LogUtil.info("--RongIMClient.getInstance().currentConnectionStatus" + RongIMClient.getInstance().currentConnectionStatus)
                            // Overfrequency and network-unavailable errors trigger disconnectIM.
                            // Other error codes leave the client in whatever state the SDK
                            // reports.
                            if (errorCode == RongIMClient.ErrorCode.RC_CONN_OVERFREQUENCY || errorCode == RongIMClient.ErrorCode.RC_NET_UNAVAILABLE) {
                                disconnectIM()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * 重新连接IM
     */
    fun reconnect() {
        // All three callbacks are empty, so success and failure are both invisible to the caller.
        RongIMClient.getInstance().reconnect(object : RongIMClient.ConnectCallback() {
            override fun onTokenIncorrect() {
            }

            override fun onSuccess(userId: String) {
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
            }
        })
    }

    /**
     * 消息列表
     */
    fun getConversationList(callback: IMResultCallback<List<Conversation>>) {
        // Like the wrappers below it, this passes the SDK's success value straight through and
        // turns any ErrorCode into an argument-less onError.
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversations: List<Conversation>) {
                callback.onSuccess(conversations)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                callback.onError()
            }
        })
    }

    /**
     * 获取指定会话
     */
    fun getConversation(conversationType: Conversation.ConversationType, targetId: String, callback: IMResultCallback<Conversation>) {
        RongIMClient.getInstance().getConversation(conversationType, targetId, object : RongIMClient.ResultCallback<Conversation>() {
            override fun onSuccess(conversation: Conversation) {
                callback.onSuccess(conversation)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                callback.onError()
            }
        })
    }

    /**
     * 删除指定消息
     */
    fun deleteMessage(messageId: Int, callback: IMResultCallback<Boolean>) {
        // The SDK deletes by an array of ids, so the single id is wrapped in a one-element array.
        // The Boolean from the SDK is forwarded unchanged.
        RongIMClient.getInstance().deleteMessages(intArrayOf(messageId), object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(result: Boolean) {
                callback.onSuccess(result)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                callback.onError()
            }
        })
    }

    /**
     * 通过id获取消息
     */
    fun getMessage(messageId: Int, callback: IMResultCallback<Boolean>) {
        // Reports existence only. A found message gives onSuccess(true), and a null result gives
        // onSuccess(false), not onError. The Message itself is never handed to the caller.
        RongIMClient.getInstance().getMessage(messageId, object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) {
                callback.onSuccess(message != null)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                callback.onError()
            }
        })
    }

    /**
     * 获取历史聊天记录
     */
    fun getLatestMessages(conversationType: Conversation.ConversationType, targetId: String, count: Int, callback: IMResultCallback<List<Message>>) {
        // count is passed to the SDK unchanged as the number of newest messages to load for the
        // conversation.
        RongIMClient.getInstance().getLatestMessages(conversationType, targetId, count, object : RongIMClient.ResultCallback<List<Message>>() {
            override fun onSuccess(messages: List<Message>) {
                callback.onSuccess(messages)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                callback.onError()
            }
        })
    }

    /**
     * 移除指定会话
     */
    fun removeConversation(conversationType: Conversation.ConversationType, targetId: String, callback: IMResultCallback<Boolean>) {
        // Forwards the SDK's Boolean result for removing the conversation identified by type and
        // targetId.
        RongIMClient.getInstance().removeConversation(conversationType, targetId, object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(result: Boolean) {
                callback.onSuccess(result)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                callback.onError()
            }
        })
    }


    fun connect(callback: IMResultCallback<String>) {
        // The token request subscribes on the IO scheduler with no observeOn. Subscriber callbacks
        // therefore run on an IO thread, and IMResultCallback must not touch views directly.
        // Unlike connect(token, context), this path checks neither the connection status nor the
        // process name.
        RetrofitService.getInstance().retrofit.create(RongTokenProtocal.API::class.java).getRongToken(RongTokenProtocal.Request()).subscribeOn(Schedulers.io()).subscribe(object : Subscriber<RongTokenInfo>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                callback.onError()
            }

            override fun onNext(rongTokenInfo: RongTokenInfo) {
                // The token is used only when result is 0 and the token is non-empty. For example,
                // result 0 with a token connects, while result 1, or result 0 with an empty token,
                // goes straight to callback.onError.
                if (rongTokenInfo.result == 0 && !TextUtils.isEmpty(rongTokenInfo.getRongYunToken())) {
                    RongIMClient.connect(rongTokenInfo.getRongYunToken(), object : RongIMClient.ConnectCallback() {
                        // s is the user id reported by the SDK, passed on as the callback's
                        // success value.
                        override fun onSuccess(s: String) {
                            LogUtil.info("onSuccess$s")
                            callback.onSuccess(s)
                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode) {
                            LogUtil.error("onError$errorCode")
                            // Overfrequency and network-unavailable errors log out through RongIM
                            // before reporting failure, where the other connect path only
                            // disconnects. Every error code still ends in callback.onError.
                            if (errorCode == RongIMClient.ErrorCode.RC_CONN_OVERFREQUENCY || errorCode == RongIMClient.ErrorCode.RC_NET_UNAVAILABLE) {
                                RongIM.getInstance().logout()
                            }
                            callback.onError()
                        }

                        // A rejected token is reported as a plain error, so callers cannot tell it
                        // apart from a network failure.
                        override fun onTokenIncorrect() {
                            LogUtil.info("onTokenIncorrect")
                            callback.onError()
                        }
                    })
                } else {
                    callback.onError()
                }
            }
        })
    }

    /**
     * IM消息是否为收到的
     */
    fun imIsReceivedMessage(context: Context, message: Message): Boolean {
        // Compares the sender with the current session user id. TextUtils.equals treats two nulls
        // as equal, so a null sender with a null session id gives false. A null sender with a
        // non-null session id gives true, and so counts as received.
        return !TextUtils.equals(message.getSenderUserId(), UserSession.getInstance(context).userId)
    }
}
