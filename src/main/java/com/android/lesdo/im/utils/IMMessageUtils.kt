/*
 * Turns Rong IM messages into data the app stores and shows. When a message comes from another
 * user and carries sender info, that sender is saved to the local IM user store. The saved level
 * string is read from whichever field the content type uses. The other two functions build preview
 * text for a last message, mapping media, sticker and push types to string resources.
 */
package com.android.lesdo.im.utils

import android.text.TextUtils
import com.android.lesdo.R
import com.android.lesdo.im.message.BaseChatMessage
import com.android.lesdo.im.message.ChatPushMessage
import com.android.lesdo.im.message.ChatStickerMessage
import com.android.lesdo.util.UserSession
import com.easemob.chatuidemo.utils.MessageUtils
import com.dorrotro.android.data.Application
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import io.rong.message.VoiceMessage

object IMMessageUtils {
    /**
     * 保存或更新好友信息
     */
    fun saveIMUserDatabase(message: Message?) {
        // Skips null messages, messages with no target or sender, messages sent by the current
        // session user, and content with no attached user info, so only other people's details are
        // stored.
        if (message != null && !TextUtils.isEmpty(message.targetId) && !TextUtils.isEmpty(message.getSenderUserId()) && !TextUtils.equals(message.getSenderUserId(), UserSession.getInstance().userId)
                && message.getContent() != null && message.getContent().getUserInfo() != null) {
            val content = message.getContent()
            val userInfo = content.getUserInfo()
            if (!TextUtils.isEmpty(userInfo.getUserId())) {

                val userVIP = getUserVIPLevelFromMessage(content)

                val portraitUri = content.getUserInfo().getPortraitUri()
                val hxNick = content.getUserInfo().getUserId()
                val nick = content.getUserInfo().getName()
                val headImage = if (portraitUri != null) portraitUri.toString() else ""

                // The user id goes in as the first argument, then the display name, the portrait
                // URL (empty when absent) and the level (empty when null).
                MessageUtils.saveIMUser(hxNick, nick, headImage, if (userVIP != null) userVIP else "")
            }
        }
    }

    /**
     * Text, voice and image messages keep the level in their extra string, and BaseChatMessage
     * subclasses keep it in vipLevel. Any other content type returns null.
     */
    private fun getUserVIPLevelFromMessage(content: MessageContent): String? {
        if (content is TextMessage) {
            return content.extra
        } else if (content is VoiceMessage) {
            return content.extra
        } else if (content is ImageMessage) {
            return content.extra
        } else if (content is BaseChatMessage) {
            return content.vipLevel
        }
        return null
    }

    /**
     * 绑定最后一条聊天信息的内容
     */
    fun getMessageContent(message: MessageContent): String {
        var content: String
        if (message is TextMessage) {
            // A null or empty text body becomes an empty string, not a placeholder.
            content = if (!TextUtils.isEmpty(message.content)) message.content!! else ""
        } else if (message is ImageMessage) {
            content = Application.getInstance().getString(R.string.is_image)
        } else if (message is VoiceMessage) {
            content = Application.getInstance().getString(R.string.is_voice)
        } else if (message is ChatStickerMessage) {
            content = Application.getInstance().getString(R.string.is_face)
        } else {
            content = Application.getInstance().getString(R.string.un_know_message_type)
        }
        return content
    }


    /**
     * 绑定最后一条聊天信息的内容
     */
    fun getMessageContent4ChatPush(message: ChatPushMessage): String {
        var content = ""
        // Each pushType from 1 to 6 maps to its own fixed string. For example, pushType 2 returns
        // the post_comment text.
        when (message.pushType) {
            1 -> {
                content = Application.getInstance().getString(R.string.post_like)
            }
            2 -> {
                content = Application.getInstance().getString(R.string.post_comment)
            }
            3 -> {
                content = Application.getInstance().getString(R.string.social_like)
            }
            4 -> {
                content = Application.getInstance().getString(R.string.social_comment)
            }
            5 -> {
                content = Application.getInstance().getString(R.string.user_like)
            }
            6 -> {
                content = Application.getInstance().getString(R.string.user_attention)
            }
            7 -> {
                // Only pushType 7 adds dynamic text: the pushing user's name followed by the
                // user_live_push string.
                content = message.userInfo!!.name + Application.getInstance().getString(R.string.user_live_push)
            }
            else -> {
                // Any other value, including 0 or a negative number, falls back to the unknown
                // push type text.
                content = Application.getInstance().getString(R.string.un_know_push_message_type)
            }
        }
        return content
    }
}
