package com.android.lesdo.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.lesdo.activity.CardNoticeListActivity;
import com.android.lesdo.activity.MainActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.im.message.ChatPushLiveMessage;
import com.android.lesdo.im.message.ChatPushMessage;
import com.android.lesdo.im.message.PushPersonallyMessage;
import com.android.lesdo.im.utils.IMMessageUtils;
import com.android.lesdo.live.AudienceActivity2;
import com.android.lesdo.util.NotificationChannels;
import com.android.lesdo.util.UserSession;
import com.dorrotro.android.data.Application;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashSet;
import java.util.Locale;

/**
 * Process-wide notifier for IM messages. It counts unread chat messages and senders to build one
 * combined chat notification.
 */
public class IMNotifier {
    /**
     * volatile so the unlocked null check sees a reference assigned under the lock by another
     * thread.
     */
    private static volatile IMNotifier INSTANCE;

    public static IMNotifier getInstance() {
        if (INSTANCE == null) {
            synchronized (IMNotifier.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IMNotifier();
                    INSTANCE.init();
                    return INSTANCE;
                }
            }
        }
        return INSTANCE;
    }

    private Ringtone ringtone = null;

    private NotificationManager notificationManager = null;

    /**
     * Distinct sender ids since the last reset; its size picks single-sender text or summary text.
     */
    private HashSet<String> fromUsers = new HashSet<>();
    private int notificationNum = 0;

    private String packageName;

    private AudioManager audioManager;

    private Vibrator vibrator;

    private Application appContext;
    /**
     * One request code serves every notification; see updateNotification.
     */
    private static final int NOTIFY_REQUEST_CODE = 341;
    public static final int chatID = 1318;
    private static final int pushID = 1317;
    private static final int pushLiveID = 1319;
    private static final int pushProfileID = 1320;
    private boolean isChatListShowing = false;
    private String[] msgs;
    private String targetChatUserId;

    /**
     * Index order must match msg_ch. Index 6 is the summary template, with %1 and %2 filled in.
     */
    private static final String msg_eng[] = {"sent a message", "sent a picture", "sent a voice", "sent location message"
        , "sent a video", "sent a file", "%1 contacts sent %2 messages", "someone like you", "someone attention you"};

    private static final String msg_ch[] = {"发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息", "发来一个视频", "发来一个文件", "%1个联系人发来%2条消息", "刚刚有人给你点赞了", "刚刚有人关注了你"};

    private IMNotifier() {
        appContext = Application.getInstance();
    }

    public IMNotifier init() {
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = appContext.getApplicationInfo().packageName;
        // The language is read once at init, so a later locale change keeps the old texts.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            msgs = msg_ch;
        } else {
            msgs = msg_eng;
        }
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        return this;
    }

    /**
     * Call when the user has seen the chats, so the next message counts from one again.
     */
    public void reset() {
        resetNotificationCount();
        cancelNotification();
    }

    private void resetNotificationCount() {
        notificationNum = 0;
        fromUsers.clear();
    }

    private void cancelNotification() {
        if (notificationManager != null) {
            // Cancels the chat, push and live notifications.
            notificationManager.cancel(chatID);
            notificationManager.cancel(pushID);
            notificationManager.cancel(pushLiveID);
        }
    }

    /**
     * Synchronized so the counter and sender set are updated by one message at a time.
     */
    public synchronized void onNewMsg(Message message) {
        if (message != null) {
            // Chatroom messages never notify.
            if (message.getConversationType() == Conversation.ConversationType.CHATROOM)
                return;
            if (message.getContent() == null || message.getContent().getUserInfo() == null) return;
            if (message.getContent() instanceof ChatPushMessage) {//聊天推送系统通知
                sendNotification4ChatPush(message);
            } else if (message.getContent() instanceof ChatPushLiveMessage) {//直播推送
                sendNotification4LivePush(message);
            } else if (message.getContent() instanceof PushPersonallyMessage) {
                sendNotification4PersonalPush(message);
            } else {//聊天具体消息通知
                // Chat messages notify only while the chat list is hidden and the message is not
                // from the conversation in targetChatUserId.
                if (!isChatListShowing) {
                    if (TextUtils.isEmpty(targetChatUserId) || !TextUtils.equals(targetChatUserId, message.getTargetId())) {
                        sendNotification4Chat(message, true);
                    }
                }
            }
        }

    }

    private void sendNotification4ChatPush(Message message) {
        if (message.getContent() == null || !(message.getContent() instanceof ChatPushMessage)
                || message.getContent().getUserInfo() == null) return;
        ChatPushMessage chatPushMessage = (ChatPushMessage) message.getContent();
        String content = IMMessageUtils.INSTANCE.getMessageContent4ChatPush(chatPushMessage);
        String title = chatPushMessage.getUserInfo().getName();
        updateNotification(pushID, getJumpIntent(pushID, message), content, title);
    }

    private void sendNotification4LivePush(Message message) {
        if (message.getContent() == null || !(message.getContent() instanceof ChatPushLiveMessage)
                || message.getContent().getUserInfo() == null) return;
        ChatPushLiveMessage liveMessage = (ChatPushLiveMessage) message.getContent();
        updateNotification(pushLiveID, getJumpIntent(pushLiveID, message), liveMessage.pushText, liveMessage.pushText);
    }

    private void sendNotification4PersonalPush(Message message) {
        if (message.getContent() == null || !(message.getContent() instanceof PushPersonallyMessage)
                || message.getContent().getUserInfo() == null) return;
        PushPersonallyMessage personallyMessage = (PushPersonallyMessage) message.getContent();

        updateNotification(pushProfileID, getJumpIntent(pushProfileID, message)
                , personallyMessage.getLiveSign(), personallyMessage.getLiveUserName());
    }

    private void sendNotification4Chat(Message message, boolean isChat) {
        if (message.getContent() == null || message.getContent().getUserInfo() == null) return;
        MessageContent content = message.getContent();
        String fromUser = message.getTargetId();
        String name = content.getUserInfo().getName();
        String notifyText;
        notificationNum++;
        fromUsers.add(fromUser);
        int users = fromUsers.size();
        if (users > 1) {
            // For example, 3 messages from 2 senders give "2 contacts sent 3 messages", with the
            // app label as the title.
            notifyText = msgs[6]
                    .replaceFirst("%1", Integer.toString(users))
                    .replaceFirst("%2", Integer.toString(notificationNum));

            name = (String) appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo());
        } else {
            // With one sender, the first message shows its content and the third shows "[3条]"
            // before the content.
            notifyText = notificationNum > 1 ? "[" + notificationNum + "条]" + IMMessageUtils.INSTANCE.getMessageContent(content) : IMMessageUtils.INSTANCE.getMessageContent(content);
        }
        updateNotification(chatID, getJumpIntent(chatID, message), notifyText, name);
    }

    private void updateNotification(int id, Intent intent, String info, String title) {
        // A null intent falls back to launching the app.
        if (intent == null) {
            intent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        // With FLAG_UPDATE_CURRENT and a shared request code, a new intent that matches an earlier
        // one (same component, action and data) overwrites the earlier PendingIntent's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, NOTIFY_REQUEST_CODE,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.createImChannel(NotificationChannels.channelIdIm, notificationManager);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext, NotificationChannels.channelIdFirst)
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(info);
        mBuilder.setTicker(info);
        mBuilder.setContentIntent(contentIntent);
        Notification notification = mBuilder.build();
        // This replaces the defaults with lights only, so no default sound or vibration is added.
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // Reusing the id replaces the earlier notification, so repeated chat updates stay one
        // entry.
        notificationManager.notify(id, notification);
    }

    public void setIsChatListShowing(boolean isShowing) {
        isChatListShowing = isShowing;
    }

    public void setTargetChatUserId(String targetId) {
        targetChatUserId = targetId;
    }

    public void resetPushNotify() {
        if (notificationManager != null) {
            notificationManager.cancel(pushID);
        }
    }

    private Intent getJumpIntent(int type, Message message) {
        Intent intent;
        // Logged-out users always go to MainActivity, whatever the type.
        if (TextUtils.isEmpty(UserSession.getInstance(appContext).userId)) {
            intent = new Intent(appContext, MainActivity.class);
        } else if (type == pushLiveID) {
            String roomId = ((ChatPushLiveMessage) message.getContent()).liveUserId;
            intent = AudienceActivity2.startIntent(appContext, roomId);
        } else if (type == pushID) {
            ChatPushMessage chatPushMessage = (ChatPushMessage) message.getContent();
            // pushType 7 opens the live room keyed by the sender's user id; other push types open
            // the card notice list.
            if (chatPushMessage.pushType == 7) {
                String liveId = chatPushMessage.getUserInfo().getUserId();
                intent = AudienceActivity2.startIntent(appContext, liveId);
            } else {
                intent = new Intent(appContext, CardNoticeListActivity.class);
            }
        } else if (type == pushProfileID) {
            String id = ((PushPersonallyMessage) message.getContent()).getLiveUserId();
            intent = new Intent(appContext, ProfileGuestAdvancedActivity.class);
            intent.putExtra("targetid", id);
            intent.putExtra("from", "推送");
        } else {
            // Plain chat messages open the tab activity with extras "THREE" and 3.
            intent = new Intent(appContext, MainActivity.class);
            intent.putExtra("where_to_go", "THREE");
            intent.putExtra("tag", 3);
        }
        return intent;
    }
}
