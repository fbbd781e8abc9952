// Stand-in for RongCloud's IM server (no class of the SDK): the in-process hub behind io.rong.imlib.RongIMClient.
// The local server replacement issues tokens here (live/getRongToken.do) and posts to a user or a room; tests and the
// server play the other members through peers. A private message to a user who is offline waits until they connect.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IMServer {
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, RongIMClient.OnReceiveMessageListener> peers = new HashMap<>();
    private static final Map<String, Set<String>> rooms = new HashMap<>();
    private static final Map<String, List<Message>> waiting = new HashMap<>();

    /** A new token for userId; RongIMClient.connect with it signs in as userId. */
    public static synchronized String issueToken(String userId) {
        String token = userId + "@" + UUID.randomUUID();
        tokens.put(token, userId);
        return token;
    }

    static synchronized String userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Another member, played by the server or a test: it gets what is sent to it or to the rooms it joined. */
    public static void addPeer(String userId, RongIMClient.OnReceiveMessageListener listener) {
        synchronized (IMServer.class) {
            peers.put(userId, listener);
        }
        online(userId);
    }

    public static synchronized void removePeer(String userId) {
        peers.remove(userId);
        leaveAllRooms(userId);
    }

    public static synchronized void joinRoom(String userId, String roomId) {
        Set<String> members = rooms.get(roomId);
        if (members == null) {
            members = new LinkedHashSet<>();
            rooms.put(roomId, members);
        }
        members.add(userId);
    }

    public static synchronized void quitRoom(String userId, String roomId) {
        Set<String> members = rooms.get(roomId);
        if (members != null) members.remove(userId);
    }

    public static synchronized boolean isInRoom(String userId, String roomId) {
        Set<String> members = rooms.get(roomId);
        return members != null && members.contains(userId);
    }

    public static synchronized int roomSize(String roomId) {
        Set<String> members = rooms.get(roomId);
        return members == null ? 0 : members.size();
    }

    /** Posts a private message from fromUserId to toUserId (a system notice, a push, or another user's chat). */
    public static Message sendToUser(String fromUserId, String toUserId, MessageContent content) {
        Message message = Message.obtain(toUserId, Conversation.ConversationType.PRIVATE, content);
        message.setSenderUserId(fromUserId);
        message.setSentTime(System.currentTimeMillis());
        deliver(fromUserId, message);
        return message;
    }

    /** Posts into a room as fromUserId; every member but the sender gets it. */
    public static Message sendToRoom(String fromUserId, String roomId, MessageContent content) {
        Message message = Message.obtain(roomId, Conversation.ConversationType.CHATROOM, content);
        message.setSenderUserId(fromUserId);
        message.setSentTime(System.currentTimeMillis());
        deliver(fromUserId, message);
        return message;
    }

    /**
     * Forgets tokens, peers, rooms, waiting messages and every user's local store, and logs the client out (DISCONNECTED,
     * no token, no current user), so the next connect signs in afresh and the next room is joined by that user.
     */
    public static synchronized void reset() {
        RongIMClient.getInstance().logout();
        tokens.clear();
        peers.clear();
        rooms.clear();
        waiting.clear();
        RongIMClient.clearAll();
    }

    static void deliver(String fromUserId, Message sent) {
        MessageTag tag = sent.getContent().getClass().getAnnotation(MessageTag.class);
        String objectName = tag == null ? "" : tag.value();
        byte[] data = sent.getContent().encode();
        List<String> recipients = new ArrayList<>();
        boolean room = sent.getConversationType() == Conversation.ConversationType.CHATROOM;
        synchronized (IMServer.class) {
            if (room) {
                Set<String> members = rooms.get(sent.getTargetId());
                if (members != null) recipients.addAll(members);
                recipients.remove(fromUserId);
            } else {
                recipients.add(sent.getTargetId());
            }
        }
        for (String to : recipients) {
            Message copy = Message.obtain(room ? sent.getTargetId() : fromUserId, sent.getConversationType(),
                    RongIMClient.decode(objectName, data));
            copy.setSenderUserId(fromUserId);
            copy.setObjectName(objectName);
            copy.setMessageDirection(Message.MessageDirection.RECEIVE);
            copy.setSentStatus(Message.SentStatus.SENT);
            copy.setSentTime(sent.getSentTime());
            copy.setReceivedTime(System.currentTimeMillis());
            copy.setUId(sent.getUId());
            handTo(to, copy, 0, !room);
        }
    }

    private static void handTo(String userId, final Message message, final int left, boolean keepIfAway) {
        RongIMClient client = RongIMClient.getInstance();
        if (client.isConnected() && userId.equals(client.getCurrentUserId())) {
            client.receive(message, left);
            return;
        }
        final RongIMClient.OnReceiveMessageListener peer;
        synchronized (IMServer.class) {
            peer = peers.get(userId);
            if (peer == null) {
                if (keepIfAway) {
                    List<Message> list = waiting.get(userId);
                    if (list == null) {
                        list = new ArrayList<>();
                        waiting.put(userId, list);
                    }
                    list.add(message);
                }
                return;
            }
        }
        RongIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                peer.onReceived(message, left);
            }
        });
    }

    /** userId came online: hands over what waited for it. */
    static void online(String userId) {
        List<Message> list;
        synchronized (IMServer.class) {
            list = waiting.remove(userId);
        }
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) handTo(userId, list.get(i), list.size() - 1 - i, true);
    }

    static synchronized void offline(String userId) {
        leaveAllRooms(userId);
    }

    private static void leaveAllRooms(String userId) {
        for (Set<String> members : rooms.values()) members.remove(userId);
    }

}
