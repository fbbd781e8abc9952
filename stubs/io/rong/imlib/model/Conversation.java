// Stand-in for RongCloud IMLib 2.x (io.rong.imlib.model.Conversation): a conversation with one user or room,
// its latest message and its unread count, kept in memory by the hub (io.rong.imlib.RongIMClient).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM}

    private ConversationType conversationType;
    private String targetId;
    private int unreadMessageCount;
    private MessageContent latestMessage;
    private int latestMessageId;
    private String senderUserId;
    private String objectName;
    private long sentTime;
    private long receivedTime;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getObjectName() {
        return objectName;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    /** Called by the hub when a message of this conversation is stored. */
    public void setLatest(Message message) {
        latestMessage = message.getContent();
        latestMessageId = message.getMessageId();
        senderUserId = message.getSenderUserId();
        objectName = message.getObjectName();
        sentTime = message.getSentTime();
        receivedTime = message.getReceivedTime();
    }
}
