/*
 * Each public call sends one ChatPushMessage of its own type as a private-conversation message to
 * the target user through RongIM. All of them go through push, which sets the type and, unless
 * told otherwise, attaches the sender's cached user info.
 */
package com.android.lesdo.im

import com.android.lesdo.im.message.ChatPushMessage
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * 给对方发送推送通知消息（关注、点赞、评论），对方据此计数并弹出通知
 */
object IMChatPushHelper {

    fun attention(userId: String?) {
        push(userId, ChatPushMessage.TYPE_USER_ATTENTION, false)
    }

    fun socialLike(userId: String?) {
        push(userId, ChatPushMessage.TYPE_DYN_LIKE, false)
    }

    /**
     * An anonymous comment goes out without the commenter's user info.
     */
    fun postComment(userId: String?, anonymous: Boolean) {
        push(userId, ChatPushMessage.TYPE_POST_COMMENT, anonymous)
    }

    private fun push(userId: String?, pushType: Int, anonymous: Boolean) {
        // A null or empty target sends nothing, and the caller is not told.
        if (userId.isNullOrEmpty()) return
        val content = ChatPushMessage()
        content.pushType = pushType
        // For anonymous pushes userInfo is left unset, so the receiver cannot tell who sent it.
        if (!anonymous) content.userInfo = RongIM.getInstance().currentUserInfo
        RongIM.getInstance().sendMessage(Message.obtain(userId, Conversation.ConversationType.PRIVATE, content))
    }
}
