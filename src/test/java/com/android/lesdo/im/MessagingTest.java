/*
 * Runs messaging flows under Robolectric with the local server started once per class and a fresh
 * login through StartFlow.loggedIn before each test. IMServer plays the other side: sendToUser
 * delivers a message to the logged-in user, and addPeer records what a peer receives. Delivery
 * runs on the main looper, so tests idle it before asserting. Each test resets IMServer and
 * IMNotifier before logging in, and afterwards logs out of IM and clears the session, so counts
 * and peers do not carry over between tests.
 */
package com.android.lesdo.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.MainActivity;
import com.android.lesdo.activity.StartFlow;
import com.android.lesdo.im.db.IMDBManager;
import com.android.lesdo.im.message.ChatStickerMessage;
import com.android.lesdo.im.message.PushPersonallyMessage;
import com.android.lesdo.im.utils.IMUtils;
import com.android.lesdo.service.VoiceService;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.util.UserSession;
import com.dorrotro.android.data.Application;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.ChatAllHistoryActivity;
import com.easemob.chatuidemo.utils.MessageUtils;
import com.android.lesdo.domain.card.ResponseCard;

import io.rong.imlib.IMServer;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/**
 * Messaging jobs, from a login through the login screen, through the local server and the IM hub.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * The logged-in user's ID, read from UserSession after login; it is the receiver in every
     * sendToUser call and the expected sender of replies.
     */
    private String me;
    /**
     * The main tabs returned by the login; the tab label test reads the messages tab from it and
     * pauses and resumes it.
     */
    private MainActivity tabs;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void login() throws Exception {
        // Done before logging in, so peers and queued messages from an earlier test are gone.
        IMServer.reset();
        IMNotifier.getInstance().reset(); // it counts for the whole process
        tabs = StartFlow.loggedIn("Ann");
        me = UserSession.getInstance().userId;
    }

    @After
    public void logout() {
        // Undoes the login: the IM connection first, then the stored user, so the next test's
        // login starts from no user.
        IMUtils.INSTANCE.logoutIM();
        UserSession.getInstance().clearUser();
    }

    @Test
    public void messageFromAnotherUserIsCountedNotifiedAndSenderCached() {
        TextMessage hello = TextMessage.obtain("你好");
        // The sender's UserInfo travels with the message; receiving it must cache Bob's name,
        // checked through IMDBManager below.
        hello.setUserInfo(new UserInfo("u-bob", "Bob", Uri.parse("bobpid")));
        IMServer.sendToUser("u-bob", me, hello);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, IMUtils.INSTANCE.getTotalUnreadCount());
        assertEquals("Bob", IMDBManager.Companion.getInstance().queryUserById("u-bob").getUserName());
        NotificationManager nm = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Chat messages are looked up under IMNotifier.chatID, a single notification ID.
        Notification notification = shadowOf(nm).getNotification(IMNotifier.chatID);
        assertNotNull(notification);
        assertEquals("Bob", shadowOf(notification).getContentTitle().toString());
        assertEquals("你好", shadowOf(notification).getContentText().toString());
        // Tapping the notification opens MainActivity with the extra where_to_go set to THREE.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.android.lesdo.activity.MainActivity", open.getComponent().getClassName());
        assertEquals("THREE", open.getStringExtra("where_to_go"));
    }

    @Test
    public void textImageVoiceAndStickerAreCountedAndShownAndAReplyReachesTheOtherSide() {
        List<Message> bobGot = new ArrayList<>();
        // Records each message delivered to u-bob; the second lambda parameter is ignored.
        IMServer.addPeer("u-bob", (message, left) -> bobGot.add(message));
        ChatStickerMessage sticker = new ChatStickerMessage();
        sticker.name = "hug";
        // Four message kinds, all from Bob to me, so four unread messages in one conversation.
        for (MessageContent content : new MessageContent[]{TextMessage.obtain("在吗"), ImageMessage.obtain(Uri.parse("file:///sdcard/bob.jpg")),
                VoiceMessage.obtain(Uri.parse("file:///sdcard/bob.amr"), 2), sticker}) {
            content.setUserInfo(new UserInfo("u-bob", "Bob", Uri.parse("bobpid")));
            IMServer.sendToUser("u-bob", me, content);
        }
        shadowOf(Looper.getMainLooper()).idle();
        RadioButton messagesTab = tabs.findViewById(R.id.main_tab_messages);
        // The tab label carries the unread count in parentheses: 4 after the four messages.
        assertEquals("消息(4)", messagesTab.getText().toString());
        // Paused here so that the resume further down refreshes the label from the new count.
        new Instrumentation().callActivityOnPause(tabs);

        ActivityController<ChatAllHistoryActivity> tab = Robolectric.buildActivity(ChatAllHistoryActivity.class).setup();
        ChatAllHistoryActivity host = tab.get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = host.findViewById(R.id.lv_chat_history);
        // One row only: all four messages belong to the single conversation with Bob.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("4", ((TextView) row.findViewById(R.id.tv_chat_history_unread)).getText().toString());
        // Clicking the row starts the chat; its recorded intent is what builds ChatActivity next.
        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(host).getNextStartedActivity();

        ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        ChatActivity activity = chatScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView messages = activity.findViewById(R.id.lv_chat_messages);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            shown.add(((TextView) messages.getAdapter().getView(i, null, messages).findViewById(R.id.tv_chat_content)).getText().toString());
        }
        // Non-text messages show as placeholder labels, in the order they arrived.
        assertEquals(java.util.Arrays.asList("在吗", "[图片]", "[语音]", "[表情]"), shown);
        // Opening the conversation marks all four messages read.
        assertEquals(0, IMUtils.INSTANCE.getTotalUnreadCount());
        ((EditText) activity.findViewById(R.id.et_chat_input)).setText("在的");
        activity.findViewById(R.id.btn_chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the reply reaches Bob; the four earlier messages went from him, not to him.
        assertEquals(1, bobGot.size());
        assertEquals(me, bobGot.get(0).getSenderUserId());
        assertEquals("在的", ((TextMessage) bobGot.get(0).getContent()).getContent());
        // The outgoing message carries my name from the login, for the receiver to show.
        assertEquals("Ann", bobGot.get(0).getContent().getUserInfo().getName());
        chatScreen.pause().stop().destroy();
        tab.pause().stop().destroy();
        // back at the tabs, what was read is no longer counted; the next message is
        new Instrumentation().callActivityOnResume(tabs);
        // The plain label without parentheses means nothing is unread.
        assertEquals("消息", messagesTab.getText().toString());
        TextMessage again = TextMessage.obtain("还在吗");
        again.setUserInfo(new UserInfo("u-bob", "Bob", Uri.parse("bobpid")));
        IMServer.sendToUser("u-bob", me, again);
        shadowOf(Looper.getMainLooper()).idle();
        // The count starts again from the single new message.
        assertEquals("消息(1)", messagesTab.getText().toString());
    }

    @Test
    public void answeringAResponseCardSendsItToTheAuthorAndOpensTheChat() {
        List<Message> bobGot = new ArrayList<>();
        IMServer.addPeer("u-bob", (message, left) -> bobGot.add(message));
        ResponseCard card = new ResponseCard();
        card.setContent("周末一起看电影吗");
        android.app.Activity board = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // startChat sends the card's content to u-bob as a text message and starts ChatActivity
        // from the given activity.
        MessageUtils.startChat(board, "u-bob", card);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, bobGot.size());
        assertEquals("周末一起看电影吗", ((TextMessage) bobGot.get(0).getContent()).getContent());
        Intent chat = shadowOf(board).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void typesRegisteredAfterTheCharmLevelMessageArriveAsThemselves() {
        PushPersonallyMessage push = new PushPersonallyMessage();
        // Sent before the listener is set; it still arrives once the looper idles, because
        // delivery is queued on the main looper.
        IMServer.sendToUser("u-bob", me, push);
        List<Message> got = new ArrayList<>();
        IMMessageReceive.INSTANCE.setOnReceiveMessageListener(got::add);
        shadowOf(Looper.getMainLooper()).idle();
        // The content keeps its own class rather than arriving as some generic type.
        assertTrue(got.get(0).getContent() instanceof PushPersonallyMessage);
    }

    @Test
    public void tappingAVoiceMessagePlaysItWithTheVoiceServiceBound() {
        Uri record = Uri.parse("file:///sdcard/chat/record/in/bob1.amr");
        // Registers a 1000 ms duration for this file's data source so the shadow media player can
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Application.getInstance(), record, null), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VoiceMessage voice = VoiceMessage.obtain(record, 1);
        voice.setUserInfo(new UserInfo("u-bob", "Bob", Uri.parse("bobpid")));
        IMServer.sendToUser("u-bob", me, voice);
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getLaunchIntent(Application.getInstance(), "u-bob", "Bob")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = chatScreen.get().findViewById(R.id.lv_chat_messages);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the voice row binds VoiceService for playback, hence exactly one bound
        // connection.
        shadowOf(list).performItemClick(0);
        ShadowApplication app = shadowOf(Application.getInstance());
        assertEquals(1, app.getBoundServiceConnections().size());

        // Idling 2 seconds passes the 1000 ms recording, after which the service is unbound again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, app.getBoundServiceConnections().size());
        chatScreen.pause().stop().destroy();
    }

    @Test
    public void voiceServiceListensToTheProximitySensorOnlyWhileBound() {
        SensorManager sensors = (SensorManager) Application.getInstance().getSystemService(Context.SENSOR_SERVICE);
        // A proximity sensor must exist for VoiceService to register a listener on it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        ServiceController<VoiceService> controller = Robolectric.buildService(VoiceService.class).create().bind();
        assertTrue(shadowOf(sensors).hasListener(controller.get()));
        // Unbinding alone must remove the listener, without destroying the service.
        controller.unbind();
        assertFalse(shadowOf(sensors).hasListener(controller.get()));
    }
}
