/*
 * Handles each incoming Rong IM message once initReceive has registered this object. A message
 * with a non-empty target id is saved to the local IM user database and passed to the notifier. If
 * it is a ChatPushMessage, it is also counted in the user session, and push types 1 to 4 are
 * stored as card notices. It is then handed to every registered listener and announced on the bus
 * as event 3. The bus and the listener set are state shared by this single object, and initReceive
 * must run before any of this happens.
 */
package com.android.lesdo.im

import android.text.TextUtils
import com.android.lesdo.adapter.CardNoticeManager
import com.android.lesdo.domain.card.CardNotice
import com.android.lesdo.domain.user.CommonUser
import com.android.lesdo.event.RxBus
import com.android.lesdo.im.message.ChatPushMessage
import com.android.lesdo.im.utils.IMMessageUtils
import com.android.lesdo.util.UserSession
import com.dorrotro.android.data.Application
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 * 消息辅助类
 */
object IMMessageReceive : RongIMClient.OnReceiveMessageListener {

    /**
     * Null until initReceive is called; while it is null, the bus post at the end of onReceived is
     * skipped.
     */
    private var rxBus: RxBus? = null

    /**
     * A set, so registering the same listener twice adds it only once, and the order in which
     * listeners are called is not defined.
     */
    private val listeners: HashSet<OnReceiveMessageListener> = HashSet()

    /**
     * Stores the bus before registering with RongIMClient, so any message delivered afterwards
     * finds it set.
     */
    fun initReceive(rxBus: RxBus) {
        IMMessageReceive.rxBus = rxBus
        RongIMClient.setOnReceiveMessageListener(this)
    }

    fun setOnReceiveMessageListener(listener: OnReceiveMessageListener) {
        listeners.add(listener)
    }

    fun removeOnReceiveMessageListener(listener: OnReceiveMessageListener?) {
        if (listener != null && listeners.contains(listener)) listeners.remove(listener)
    }

    override fun onReceived(message: Message?, i: Int): Boolean {
        // Null messages and messages with an empty target id are dropped without being saved,
        // counted or passed to anyone.
        if (message != null && !TextUtils.isEmpty(message.targetId)) {
            IMMessageUtils.saveIMUserDatabase(message)
            IMNotifier.getInstance().onNewMsg(message)
            if (message.content is ChatPushMessage)
                // Push types 1 to 4 each add one to counter 7. Types 5 and 6 also add one to
                // counter 7 and to counter 3 or 4. Other types change no
                // counter but still reach listeners.
                when ((message.content as ChatPushMessage).pushType) {
                    1 -> UserSession.getInstance(null).addCount(7, 1)
                    2 -> UserSession.getInstance(null).addCount(7, 1)
                    3 -> UserSession.getInstance(null).addCount(7, 1)
                    4 -> UserSession.getInstance(null).addCount(7, 1)
                    5 -> {
                        UserSession.getInstance(null).addCount(7, 1)
                        UserSession.getInstance(null).addCount(3, 1)
                    }
                    6 -> {
                        UserSession.getInstance(null).addCount(7, 1)
                        UserSession.getInstance(null).addCount(4, 1)
                    }
                }
            // Only push types 1 to 4 become card notices; this range check also keeps pushType - 1
            // inside the four-entry array in cardNotice.
            if (message.content is ChatPushMessage && (message.content as ChatPushMessage).pushType in 1..4) {
                val notice = cardNotice(message, message.content as ChatPushMessage)
                // The notice is built on the receiving thread; only the table write and the reload
                // after it run in the background, in that order.
                Application.getInstance().runInBackground { CardNoticeManager.getInstance().addCardNoticeToTable(notice); CardNoticeManager.getInstance().onLoad() }
            }
            listeners.forEach { it.onReceived(message) }
            rxBus?.post(3)
        }

        return false
    }

    /** A like or comment push as a community notice (types 1 to 4 map onto CardNotice's post and social types). */
    private fun cardNotice(message: Message, push: ChatPushMessage): CardNotice {
        val user = CommonUser()
        user.userId = message.senderUserId
        user.userName = push.userInfo?.name ?: ""
        user.userPicId = push.userInfo?.portraitUri?.toString() ?: ""
        user.userAttribute = ""
        val notice = CardNotice()
        notice.user = user
        notice.account_idString = UserSession.getInstance(null).userId
        // the push names no post: CardNoticeTable.add binds these as text, so they may not be null
        notice.postedSetId = ""
        notice.distance = ""
        notice.postedTitle = push.pushText ?: ""
        notice.commentId = ""
        // For example, pushType 1 selects ENJIOY_TYPE and pushType 4 selects TYPE_SOCIAL_COMMENT;
        // the caller guarantees pushType is in 1..4.
        notice.type = intArrayOf(CardNotice.ENJIOY_TYPE, CardNotice.COMMENT_TYPE, CardNotice.TYPE_SOCIAL_LIKE, CardNotice.TYPE_SOCIAL_COMMENT)[push.pushType - 1]
        notice.content = IMMessageUtils.getMessageContent4ChatPush(push)
        notice.remindTime = message.sentTime
        return notice
    }

    interface OnReceiveMessageListener {
        fun onReceived(message: Message)
    }
}
