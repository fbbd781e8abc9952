// Stand-in for RongCloud IMLib 2.x (io.rong.imlib.RongIMClient): the IM client, backed by a small in-process message
// hub instead of RongCloud's servers. Tokens come from IMServer.issueToken (the local server replacement's
// live/getRongToken.do); IMServer is also the hook through which the server or a test posts to a user or a room and
// plays the other members. Conversations, messages and unread counts are kept in memory, per user.
// Callbacks and the receive listener are posted to the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.UnknownMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN, PARAMETER_ERROR, RC_NET_CHANNEL_INVALID, RC_NET_UNAVAILABLE, RC_CONN_OVERFREQUENCY,
        RC_CONN_USER_OR_PASSWD_ERROR, RC_CHATROOM_NOT_EXIST, NOT_IN_CHATROOM, RC_MSG_SEND_FAIL
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SERVER_INVALID
        }

        void onChanged(ConnectionStatus status);
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages of the same batch follow. */
        boolean onReceived(Message message, int left);
    }

    /** Messages and conversations of one user, as the SDK's local store keeps them. */
    static class Store {
        final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private static final Map<String, Store> stores = new HashMap<>();
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;
    private static int nextMessageId = 1;

    private String token;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    static {
        types.put("RC:TxtMsg", TextMessage.class);
        types.put("RC:ImgMsg", ImageMessage.class);
        types.put("RC:VcMsg", VoiceMessage.class);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing with context or appKey here, while the SDK sets itself up for that app key
     * before any connect.
     */
    public static void init(Context context, String appKey) {
    }

    /** A type must carry @MessageTag and a byte[] constructor, as with the SDK. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException("MessageTag missing on " + type.getName());
        try {
            type.getConstructor(byte[].class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no byte[] constructor", e);
        }
        synchronized (RongIMClient.class) {
            types.put(tag.value(), type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final String userId = IMServer.userForToken(token);
        if (userId == null) {
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onTokenIncorrect();
                }
            });
            return INSTANCE;
        }
        synchronized (RongIMClient.class) {
            INSTANCE.token = token;
            INSTANCE.currentUserId = userId;
        }
        // The status goes straight to CONNECTED with no CONNECTING step, which the SDK reports
        // while it reaches the server.
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(userId);
            }
        });
        IMServer.online(userId);
        return INSTANCE;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void reconnect(ConnectCallback callback) {
        if (token == null) {
            if (callback != null) callback.onError(ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR);
            return;
        }
        connect(token, callback);
    }

    public void disconnect() {
        String userId = currentUserId;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        if (userId != null) IMServer.offline(userId);
    }

    public void logout() {
        disconnect();
        synchronized (RongIMClient.class) {
            token = null;
            currentUserId = null;
        }
    }

    /**
     * defMessageCount is ignored, so no earlier room messages arrive on join, whereas the SDK
     * pulls room history according to that count.
     */
    public void joinChatRoom(final String roomId, int defMessageCount, final OperationCallback callback) {
        if (!isConnected()) {
            fail(callback, ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        IMServer.joinRoom(currentUserId, roomId);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void quitChatRoom(String roomId, final OperationCallback callback) {
        if (!isConnected()) {
            fail(callback, ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        IMServer.quitRoom(currentUserId, roomId);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * defMemberCount is ignored and the info carries only the member count, where the SDK also
     * lists up to that many members.
     */
    public void getChatRoomInfo(String roomId, int defMemberCount, ResultCallback<ChatRoomInfo> callback) {
        if (!isConnected()) {
            fail(callback, ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        if (!IMServer.isInRoom(currentUserId, roomId)) {
            fail(callback, ErrorCode.NOT_IN_CHATROOM);
            return;
        }
        succeed(callback, new ChatRoomInfo(roomId, IMServer.roomSize(roomId)));
    }

    /**
     * Sends to a user (PRIVATE) or a joined room (CHATROOM): the message reaches the other members through the hub,
     * and a private message that the type stores joins the conversation with targetId.
     */
    public Message sendMessage(final Message message, String pushContent, String pushData, final SendMessageCallback callback) {
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        if (tag == null || !isConnected()
                || (message.getConversationType() == Conversation.ConversationType.CHATROOM && !IMServer.isInRoom(currentUserId, message.getTargetId()))) {
            message.setSentStatus(Message.SentStatus.FAILED);
            final ErrorCode code = tag == null ? ErrorCode.PARAMETER_ERROR
                    : isConnected() ? ErrorCode.NOT_IN_CHATROOM : ErrorCode.RC_NET_UNAVAILABLE;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(message, code);
                }
            });
            return message;
        }
        message.setObjectName(tag.value());
        message.setSentStatus(Message.SentStatus.SENT);
        store(currentUserId, message, tag, false);
        IMServer.deliver(currentUserId, message);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(message);
            }
        });
        return message;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> list;
        synchronized (RongIMClient.class) {
            list = new ArrayList<>(store().conversations.values());
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        succeed(callback, list);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation conversation;
        synchronized (RongIMClient.class) {
            conversation = store().conversations.get(key(type, targetId));
        }
        succeed(callback, conversation);
    }

    /** Newest first, at most count. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        List<Message> list = new ArrayList<>();
        synchronized (RongIMClient.class) {
            List<Message> all = store().messages;
            for (int i = all.size() - 1; i >= 0 && list.size() < count; i--) {
                Message m = all.get(i);
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)) list.add(m);
            }
        }
        succeed(callback, list);
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message found = null;
        synchronized (RongIMClient.class) {
            for (Message m : store().messages) if (m.getMessageId() == messageId) found = m;
        }
        succeed(callback, found);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean removed = false;
        synchronized (RongIMClient.class) {
            for (Iterator<Message> it = store().messages.iterator(); it.hasNext(); ) {
                Message m = it.next();
                for (int id : messageIds) {
                    if (m.getMessageId() == id) {
                        it.remove();
                        removed = true;
                    }
                }
            }
        }
        succeed(callback, removed);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (RongIMClient.class) {
            removed = store().conversations.remove(key(type, targetId)) != null;
        }
        succeed(callback, removed);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean cleared = false;
        synchronized (RongIMClient.class) {
            Conversation conversation = store().conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setUnreadMessageCount(0);
                cleared = true;
            }
            for (Message m : store().messages) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)) m.setRead(true);
            }
        }
        succeed(callback, cleared);
    }

    public int getTotalUnreadCount() {
        int total = 0;
        synchronized (RongIMClient.class) {
            for (Conversation c : store().conversations.values()) total += c.getUnreadMessageCount();
        }
        return total;
    }

    // ---- hub side ----

    boolean isConnected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /** The hub hands a message for the connected user here. */
    void receive(final Message message, final int left) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        store(currentUserId, message, tag, true);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener listener = receiveListener;
                if (listener != null) listener.onReceived(message, left);
            }
        });
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        final ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onChanged(newStatus);
                }
            });
        }
    }

    /** Rebuilds a content from its bytes through the registered type, as a receiver sees it. */
    static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type;
        synchronized (RongIMClient.class) {
            type = types.get(objectName);
        }
        if (type == null || data == null) return new UnknownMessage(data);
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            return new UnknownMessage(data);
        }
    }

    private static synchronized void store(String userId, Message message, MessageTag tag, boolean received) {
        if (userId == null || message.getConversationType() == Conversation.ConversationType.CHATROOM || tag == null
                || (tag.flag() & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        Store store = storeOf(userId);
        message.setMessageId(nextMessageId++);
        store.messages.add(message);
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = store.conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            store.conversations.put(key, conversation);
        }
        conversation.setLatest(message);
        if (received && (tag.flag() & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
    }

    private Store store() {
        return storeOf(currentUserId == null ? "" : currentUserId);
    }

    private static synchronized Store storeOf(String userId) {
        Store store = stores.get(userId);
        if (store == null) {
            store = new Store();
            stores.put(userId, store);
        }
        return store;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    static synchronized void clearAll() {
        stores.clear();
        INSTANCE.token = null;
        INSTANCE.currentUserId = null;
        INSTANCE.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T value) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    private static void fail(final ResultCallback<?> callback, final ErrorCode code) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(code);
            }
        });
    }

    private static void fail(final OperationCallback callback, final ErrorCode code) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(code);
            }
        });
    }

    static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
