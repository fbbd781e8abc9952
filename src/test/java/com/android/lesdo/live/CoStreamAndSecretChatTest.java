package com.android.lesdo.live;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.StartFlow;
import com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage;
import com.android.lesdo.im.message.RoomLiveLianMaiEndMessage;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.model.LiverHandleConnectInfo;
import com.android.lesdo.live.net.CheckLiveConnectStatusRequest;
import com.android.lesdo.live.net.GetConnectUserInfoRequest;
import com.android.lesdo.live.net.LiverHandleConnectRequest;
import com.android.lesdo.live.net.UserConnectLiveRequest;
import com.android.lesdo.live.zego.ViewLive;
import com.android.lesdo.live.zego.ZegoApiManager;
import com.android.lesdo.live.net.EnterUserLiveRequest;
import com.android.lesdo.live.secretchat.AudienceSecretChatActivity;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.server.HostArea;
import com.android.lesdo.server.LiveArea;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.UriRouter;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.IMServer;
import io.rong.imlib.model.MessageContent;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static com.android.lesdo.activity.StartFlow.await;
import static com.android.lesdo.live.HostJobsTest.onWifi;
import static com.android.lesdo.live.HostJobsTest.popupView;
import static com.android.lesdo.activity.StartFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Co-streaming in a live room and the paid secret chat with a counsellor, driven through the
 * app's rooms against the local server and the IM hub.
 */
@RunWith(RobolectricTestRunner.class)
public class CoStreamAndSecretChatTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /** Rooms opened by a test; closed after it, so their timers and IM reconnects don't reach the next test. */
    private final List<ActivityController<?>> rooms = new java.util.ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        rooms.add(controller);
        return controller.get();
    }

    @After
    public void close() {
        for (ActivityController<?> room : rooms) {
            room.pause().stop().destroy();
        }
        RxJavaHooks.reset();
        com.android.lesdo.activity.StartFlow.forgetSession();
    }

    /** The login's background work is done: the IM client is connected as the signed-in user, the Zego SDK is set up. */
    private static void loggedIn() throws InterruptedException {
        com.dorrotro.android.data.Application.getInstance().onLogin();
        String me = com.android.lesdo.util.UserSession.getInstance().userId;
        await(() -> ZegoApiManager.getInstance().getZegoAvConfig() != null && io.rong.imlib.RongIMClient.getInstance().getCurrentConnectionStatus()
                == io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && me.equals(io.rong.imlib.RongIMClient.getInstance().getCurrentUserId()));
    }

    /** The counsellor's side: her room is open and her stream is published in the room. */
    private static EnterLiveInfo counsellorOnAir(User tutor) {
        LiveArea.get().openRoom(tutor, "深夜倾听", 0);
        signIn(tutor);
        EnterLiveInfo room = RetrofitService.Companion.getInstance().getLiveAPI()
                .enterLive(new EnterUserLiveRequest(tutor.userID)).toBlocking().first();
        ZegoLiveRoom tutorSide = new ZegoLiveRoom();
        tutorSide.initSDK(1, new byte[0], RuntimeEnvironment.getApplication());
        ZegoLiveRoom.setUser(tutor.userID, tutor.name);
        tutorSide.loginRoom(room.getZegoLiveId(), 1, (errorCode, streams) -> { });
        tutorSide.startPublishing(room.getZegoLiveStreamId(), "", 0);
        return room;
    }

    /**
     * A listener with three paid minutes opens the counsellor's secret chat: it connects, each
     * minute of talk takes a minute on the server, and hanging up leads to the rating.
     */
    @Test
    public void secretChatBillsByTheMinuteAndEndsWithARating() throws Exception {
        // the chat's timers run on the computation scheduler: a test clock, set before the room subscribes
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        io.rong.imlib.IMServer.reset();
        User tutor = LocalServer.state().newUser();
        tutor.name = "解忧师小林";
        EnterLiveInfo room = counsellorOnAir(tutor);
        User listener = LocalServer.state().newUser();
        listener.name = "小雨";
        HostArea.setChatMinutes(listener, 3);
        signIn(listener);
        onWifi();
        loggedIn();

        Intent intent = UriRouter.handleJump(RuntimeEnvironment.getApplication(), Uri.parse(UriRouter.SCHEME_APP + "://app"
                + UriRouter.PATH_JUMP + "?type=" + UriRouter.ENTER_ONE_TO_ONE_LIVE_TYPE + "&chatUserId=" + tutor.userID));
        Activity chat = open(AudienceSecretChatActivity.class, intent);
        View mine = chat.findViewById(R.id.video_small);
        await(() -> mine.getVisibility() == View.VISIBLE);   // connected: the listener's own stream is up
        ViewLive big = chat.findViewById(R.id.video_big);
        assertEquals(room.getZegoLiveStreamId(), big.getStreamID());   // the counsellor's stream plays in the big view

        TextView time = chat.findViewById(R.id.tv_time);
        // a minute of talk, second by second (the billing timer subscribes on an io thread)
        for (int second = 0; second < 120 && HostArea.chatMinutes(listener) == 3; second++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        await(() -> HostArea.chatMinutes(listener) == 2);
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("00:01:"));

        // hang up: confirm, the rating panel shows the talk time; five stars and a word
        chat.findViewById(R.id.close_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        View rating = chat.findViewById(R.id.cl_listener_finish);
        await(() -> rating.getVisibility() == View.VISIBLE);
        assertTrue(big.isFree());
        ((CompoundButton) chat.findViewById(R.id.rb_5)).setChecked(true);
        ((TextView) chat.findViewById(R.id.et_comment)).setText("谢谢你");
        chat.findViewById(R.id.ctv_submit).performClick();
        await(chat::isFinishing);
        assertEquals(5, tutor.extra.getAsJsonArray("chatReviews").get(0).getAsJsonObject().get("score").getAsInt());
        assertEquals("谢谢你", tutor.extra.getAsJsonArray("chatReviews").get(0).getAsJsonObject().get("comment").getAsString());
        assertEquals(2, HostArea.chatMinutes(listener));
        assertEquals(time.getText().toString(), ((TextView) chat.findViewById(R.id.tv_durantion)).getText().toString());
    }

    /** Leaving the secret chat before its time check returns: the late reply sets up no room and no message listener. */
    @Test
    public void aChatLeftBeforeItsTimeCheckReturnsSetsNothingUp() throws Exception {
        RxJavaHooks.setOnIOScheduler(scheduler -> rx.schedulers.Schedulers.immediate());   // the reply is posted to the main thread within create
        User tutor = LocalServer.state().newUser();
        User listener = LocalServer.state().newUser();
        HostArea.setChatMinutes(listener, 3);
        signIn(listener);
        onWifi();
        Intent intent = UriRouter.handleJump(RuntimeEnvironment.getApplication(), Uri.parse(UriRouter.SCHEME_APP + "://app"
                + UriRouter.PATH_JUMP + "?type=" + UriRouter.ENTER_ONE_TO_ONE_LIVE_TYPE + "&chatUserId=" + tutor.userID));
        ActivityController<AudienceSecretChatActivity> chat = Robolectric.buildActivity(AudienceSecretChatActivity.class, intent).create();
        chat.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field listening = com.android.lesdo.live.secretchat.BaseSecretChatActivity.class.getDeclaredField("messageListener");
        listening.setAccessible(true);
        assertEquals(null, listening.get(chat.get()));
    }

    /**
     * A viewer asks the anchor to co-stream; the anchor's request popup accepts, the viewer's stream
     * comes up in the anchor's small view and the room hears of it; the anchor ends it.
     */
    @Test
    public void aViewerCoStreamsWithTheAnchor() throws Exception {
        IMServer.reset();
        User anchor = LocalServer.state().newUser();
        anchor.name = "主播阿南";
        User viewer = LocalServer.state().newUser();
        viewer.name = "观众小北";
        List<MessageContent> heard = StartFlow.hears(viewer.userID, anchor.userID);
        LiveArea.get().openRoom(anchor, "连麦夜聊", 0);
        signIn(anchor);
        onWifi();
        loggedIn();
        LiveActivity2 room = open(LiveActivity2.class, LiveActivity2.startIntent(RuntimeEnvironment.getApplication(), anchor.userID));
        ViewLive small = room.findViewById(R.id.vl_small_view);
        await(() -> ((ViewLive) room.findViewById(R.id.vl_big_view)).isPublishView() && IMServer.isInRoom(anchor.userID, anchor.userID));

        // the viewer's side: in the room, he asks (the request AudienceActivity2 sends), then Zego asks the anchor
        signIn(viewer);
        EnterLiveInfo live = RetrofitService.Companion.getInstance().getLiveAPI()
                .enterLive(new EnterUserLiveRequest(anchor.userID)).toBlocking().first();
        ZegoLiveRoom viewerSide = new ZegoLiveRoom();
        viewerSide.initSDK(1, new byte[0], RuntimeEnvironment.getApplication());
        ZegoLiveRoom.setUser(viewer.userID, viewer.name);
        viewerSide.loginRoom(live.getZegoLiveId(), 2, (errorCode, streams) -> { });
        LiverHandleConnectInfo asked = RetrofitService.Companion.getInstance().getLiveAPI()
                .userConnectLive(new UserConnectLiveRequest(live.getLiveRoomId(), live.tvType)).toBlocking().first();
        assertEquals(0, asked.result);
        int[] answer = {-1};
        viewerSide.requestJoinLive((result, fromUserId, fromUserName) -> answer[0] = result);
        signIn(anchor);

        // the anchor's popup names the viewer; he agrees
        await(() -> popupView(room, R.id.submit) != null);
        assertEquals("观众小北", ((TextView) popupView(room, R.id.tv_lian_mai_name)).getText().toString());
        popupView(room, R.id.submit).performClick();
        await(() -> answer[0] == 0);
        viewerSide.startPublishing(asked.streamID, "", 0);
        await(() -> asked.streamID.equals(small.getStreamID()) && small.isPlayView());
        assertTrue(heard.stream().anyMatch(m -> m instanceof RoomLianMaiAgreeToAnswerMessage
                && asked.streamID.equals(((RoomLianMaiAgreeToAnswerMessage) m).streamID)));
        assertEquals(1, RetrofitService.Companion.getInstance().getLiveAPI()
                .checkLiveConnectStatus(new CheckLiveConnectStatusRequest(live.getLiveRoomId())).toBlocking().first().isConnect);

        // the anchor closes the small view: co-streaming ends for the room
        small.findViewById(R.id.iv_live_view_close).performClick();
        await(() -> small.isFree() && heard.stream().anyMatch(m -> m instanceof RoomLiveLianMaiEndMessage
                && viewer.userID.equals(((RoomLiveLianMaiEndMessage) m).getUserId())));
        assertEquals(0, RetrofitService.Companion.getInstance().getLiveAPI()
                .checkLiveConnectStatus(new CheckLiveConnectStatusRequest(live.getLiveRoomId())).toBlocking().first().isConnect);
    }

    /**
     * The same from the viewer's screen: his co-streaming button asks, the anchor's yes puts his own
     * stream up in the small view; he hangs up and the room hears the end.
     */
    @Test
    public void theViewerAsksFromHisRoomAndHangsUp() throws Exception {
        IMServer.reset();
        User anchor = LocalServer.state().newUser();
        anchor.name = "主播阿南";
        User viewer = LocalServer.state().newUser();
        viewer.name = "观众小北";
        List<MessageContent> heard = StartFlow.hears(anchor.userID, anchor.userID);
        LiveArea.get().openRoom(anchor, "连麦夜聊", 0);
        // the anchor's device publishes and hears join requests
        signIn(anchor);
        EnterLiveInfo live = RetrofitService.Companion.getInstance().getLiveAPI()
                .enterLive(new EnterUserLiveRequest(anchor.userID)).toBlocking().first();
        int[] seq = {-1};
        ZegoLiveRoom anchorSide = new ZegoLiveRoom();
        anchorSide.initSDK(1, new byte[0], RuntimeEnvironment.getApplication());
        ZegoLiveRoom.setUser(anchor.userID, anchor.name);
        anchorSide.loginRoom(live.getZegoLiveId(), 1, (errorCode, streams) -> { });
        anchorSide.setZegoLivePublisherCallback(new com.zego.zegoliveroom.callback.IZegoLivePublisherCallback() {
            public void onPublishStateUpdate(int stateCode, String streamID, java.util.HashMap<String, Object> info) { }
            public void onJoinLiveRequest(int requestSeq, String fromUserID, String fromUserName, String roomID) {
                seq[0] = requestSeq;
            }
            public void onPublishQualityUpdate(String streamID, com.zego.zegoliveroom.entity.ZegoStreamQuality quality) { }
            public com.zego.zegoliveroom.entity.AuxData onAuxCallback(int dataLen) {
                return null;
            }
            public void onCaptureVideoSizeChangedTo(int width, int height) { }
            public void onMixStreamConfigUpdate(int stateCode, String mixStreamID, java.util.HashMap<String, Object> info) { }
        });
        anchorSide.startPublishing(live.getZegoLiveStreamId(), "", 0);

        signIn(viewer);
        onWifi();
        loggedIn();
        AudienceActivity2 room = open(AudienceActivity2.class, AudienceActivity2.startIntent(RuntimeEnvironment.getApplication(), anchor.userID));
        ViewLive small = room.findViewById(R.id.vl_small_view);
        await(() -> live.getZegoLiveStreamId().equals(((ViewLive) room.findViewById(R.id.vl_big_view)).getStreamID()));
        room.findViewById(R.id.iv_live_lianmai).performClick();
        await(() -> popupView(room, R.id.btn_lianmai_post) != null);
        popupView(room, R.id.btn_lianmai_post).performClick();
        await(() -> seq[0] > 0);

        // the anchor says yes (the calls his room makes)
        signIn(anchor);
        String connection = RetrofitService.Companion.getInstance().getLiveAPI()
                .getConnectUserInfo(new GetConnectUserInfoRequest(viewer.userID)).toBlocking().first().connLiveRoomId;
        LiverHandleConnectInfo yes = RetrofitService.Companion.getInstance().getLiveAPI()
                .liverHandleConnect(new LiverHandleConnectRequest(connection, 1, 0, "")).toBlocking().first();
        anchorSide.respondJoinLiveReq(seq[0], 0);
        signIn(viewer);
        await(() -> yes.streamID.equals(small.getStreamID()) && small.isPublishView());
        assertTrue(heard.stream().anyMatch(m -> m instanceof RoomLianMaiAgreeToAnswerMessage
                && viewer.userID.equals(((RoomLianMaiAgreeToAnswerMessage) m).userID)));

        // he hangs up
        small.findViewById(R.id.iv_live_view_close).performClick();
        await(() -> small.isFree() && heard.stream().anyMatch(m -> m instanceof RoomLiveLianMaiEndMessage
                && yes.streamID.equals(((RoomLiveLianMaiEndMessage) m).getStreamID())));
    }
}
