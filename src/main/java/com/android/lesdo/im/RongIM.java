/*
 * Wraps RongIMClient calls behind one eagerly created instance and caches the sender's UserInfo.
 * getCurrentUserInfo builds that object from UserSession on the first call and returns the same
 * object afterwards. A change to the session therefore shows only after clearCurrentUserInfo,
 * which logout calls before logging out of the client. Sending and chat-room lookups report
 * results only to the log.
 */
package com.android.lesdo.im;

import android.net.Uri;

import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * App-side wrapper of RongIMClient: sends messages and keeps the current user's info that every
 * outgoing message carries (built from UserSession, rebuilt after clearCurrentUserInfo).
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private UserInfo currentUserInfo;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized together with clearCurrentUserInfo, so a clear cannot interleave with the lazy
     * build.
     */
    public synchronized UserInfo getCurrentUserInfo() {
        if (currentUserInfo == null) {
            UserSession session = UserSession.getInstance();
            // A null userPid is parsed as an empty string, giving an empty Uri; userId and name
            // are copied as they are, null included.
            currentUserInfo = new UserInfo(session.userId, session.name, Uri.parse(session.userPid == null ? "" : session.userPid));
        }
        return currentUserInfo;
    }

    public synchronized void clearCurrentUserInfo() {
        currentUserInfo = null;
    }

    public void sendMessage(Message message) {
        // Callers get no result, since the callback only logs, so a failed send goes unnoticed by
        // them.
        RongIMClient.getInstance().sendMessage(message, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Message message) {
                LogUtil.debug("sendMessage onSuccess " + message.getObjectName());
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtil.warn("sendMessage onError " + errorCode);
            }
        });
    }

    /**
     * This overload only logs the room id and member count; use the callback overload to act on
     * the result.
     */
    public void getCurrentChatRoom(String roomId) {
        getCurrentChatRoom(roomId, new RongIMClient.ResultCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo chatRoomInfo) {
                LogUtil.debug("chat room " + chatRoomInfo.getChatRoomId() + " members " + chatRoomInfo.getTotalMemberCount());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.warn("chat room error " + errorCode);
            }
        });
    }

    public void getCurrentChatRoom(String roomId, RongIMClient.ResultCallback<ChatRoomInfo> callback) {
        RongIMClient.getInstance().getChatRoomInfo(roomId, 0, callback);
    }

    public void logout() {
        clearCurrentUserInfo();
        // The cached info is cleared first, so messages sent by the next user do not carry the old
        // sender.
        RongIMClient.getInstance().logout();
    }

    public void disconnect() {
        // Unlike logout, this keeps the cached user info.
        RongIMClient.getInstance().disconnect();
    }
}
