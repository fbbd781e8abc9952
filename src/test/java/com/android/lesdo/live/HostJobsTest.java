/*
 * Robolectric tests that drive the hosting screens against the local server, which starts once per
 * class. Before each test a fresh user is signed in; rooms opened through openRoom or hostRoom are
 * recorded, then paused, stopped and destroyed after the test, and the user's live is closed on
 * the server. Tests act as several people by calling signIn in turn; each request is made as
 * whoever was signed in last. The static helpers onWifi and popupView are also used by the
 * co-streaming tests. Tests that swap the Rx computation scheduler reset the hooks in a finally
 * block.
 */
package com.android.lesdo.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.StartFlow;
import com.android.lesdo.live.net.GetLiveListRequest;
import com.android.lesdo.lvb.model.LVBBean;
import com.android.lesdo.lvb.model.LiveInfoList;
import com.android.lesdo.lvb.model.LVBProgramBean;
import com.android.lesdo.lvb.protocal.LVBProgramProtocal;
import com.android.lesdo.lvb.profit.LVBProfitActivity;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.server.LiveArea;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.UserSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;


import static com.android.lesdo.activity.StartFlow.signIn;
import static com.android.lesdo.activity.StartFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hosting jobs driven through the app's screens against the local server: applying to become an
 * anchor, and the anchor's income with a withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {
    /**
     * Set by login before every test and read by closeRooms, so closeRooms can close this user's
     * live even when the test never opened a room.
     */
    private User user;

    /**
     * Runs once for the whole class, so all tests share one server state; they stay apart by
     * creating their own users.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /** Anchor rooms opened by a test; closed after it, so their timers, IM reconnects and lives don't reach the next test. */
    private final java.util.List<ActivityController<LiveActivity2>> rooms = new java.util.ArrayList<>();

    /**
     * setup() takes the room through create, start and resume. The controller is kept so
     * closeRooms can take it back down.
     */
    private LiveActivity2 openRoom(User anchor) {
        ActivityController<LiveActivity2> room = Robolectric.buildActivity(LiveActivity2.class,
                LiveActivity2.startIntent(RuntimeEnvironment.getApplication(), anchor.userID)).setup();
        rooms.add(room);
        return room.get();
    }

    @org.junit.After
    public void closeRooms() {
        for (ActivityController<LiveActivity2> room : rooms) {
            // Tearing rooms down in lifecycle order lets each room stop its timers and leave IM
            // before the next test begins.
            room.pause().stop().destroy();
        }
        LiveArea.get().closeRoom(user.userID);  // the next test's anchor lists start without this live
    }

    @Before
    public void login() {
        user = StartFlow.signedIn();
    }

    /** On wifi, so the room does not ask before it goes on. */
    static void onWifi() {
        // Replaces the shadowed connectivity service's active network with a connected Wi-Fi one.
        // It must run before a room opens, because the room checks the network while it starts.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** A view shown in a popup window of the activity. */
    static View popupView(Activity activity, int id) {
        // Walks every root view that the shadowed window manager holds for this activity, so popup
        // windows and dialogs are included.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View root : windows.getViews()) {
            View view = root.findViewById(id);
            // The activity's own decor view is skipped, so only views in separate windows match.
            // The first match is returned, and null means the popup has not appeared yet, which is
            // why callers poll with await.
            if (view != null && root != activity.getWindow().getDecorView()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Casts without checking, so an id that does not name an EditText throws ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void startALiveThatAnotherUserFindsInTheList() throws Exception {
        // setup() brings the start screen to resumed before the title is typed.
        Activity activity = Robolectric.buildActivity(StartLiveActivity.class,
                StartLiveActivity.startLiveActivityOfType(RuntimeEnvironment.getApplication(), 0)).setup().get();
        type(activity, R.id.et_title, "晚安电台");
        activity.findViewById(R.id.btn_start).performClick();
        // Starting a live finishes this screen and launches the anchor room. The intent it leaves
        // behind is checked for the room class and the signed-in user's id.
        await(activity::isFinishing);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.lesdo.live.LiveActivity2", room.getComponent().getClassName());
        assertEquals(user.userID, room.getStringExtra("EXTRA_USERID"));

        // Another user's live list (the request LVBListFragment sends) now holds the room.
        User viewer = LocalServer.state().newUser();
        // The session is switched to the viewer by hand, with a token minted by the server, so the
        // list request below goes out as another user.
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.userId = viewer.userID;
        session.token = LocalServer.state().newToken(viewer);
        LVBBean list = RetrofitService.Companion.getInstance().getLiveAPI()
                .findLiveList(new GetLiveListRequest(1, 0, 20)).toBlocking().first();
        // The card is looked up by the anchor's user id. A missing card becomes null, and the next
        // assertion fails with a clear message.
        LiveInfoList card = list.getLiveList().stream().filter(c -> user.userID.equals(c.userId)).findFirst().orElse(null);
        assertNotNull(card);
        assertEquals("晚安电台", card.topic);
    }

    @Test
    public void programScheduleMarksFollowedAnchors() throws Exception {
        // The followed id is added on the server's user before the request. The assertions then
        // expect the first program of the two to be marked as followed and the second not.
        user.follows.add("90001");
        // The request LVBProgramActivity sends (its screen waits for the audience room to compile).
        LVBProgramBean programs = RetrofitService.Companion.getInstance().getRetrofit().create(LVBProgramProtocal.API.class)
                .getLVBProgramList(new LVBProgramProtocal().setOffset(0).setCount(50).generateParams()).toBlocking().first();
        assertEquals(0, programs.getResult());
        assertEquals(2, programs.getProgramList().size());
        LVBProgramBean.ProgramListEntity first = programs.getProgramList().get(0);
        assertEquals("周末夜聊", first.getLiveTitle());
        assertEquals(1, first.getIsFocus());
        assertEquals(0, programs.getProgramList().get(1).getIsFocus());
    }

    @Test
    public void applyToBecomeAnAnchor() throws Exception {
        Activity activity = Robolectric.buildActivity(ApplyForLiveActitity.class,
                ApplyForLiveActitity.startaApplyForLiveActivity(RuntimeEnvironment.getApplication())).setup().get();
        // With only the name filled in, submitting shows the fill-everything toast and stores no
        // application on the server.
        type(activity, R.id.et_name, "李青");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.apply_live_fill_all), ShadowToast.getTextOfLatestToast());
        assertFalse(user.extra.has("askForLive"));

        type(activity, R.id.et_card_id, "110101199001011234");
        type(activity, R.id.et_phone, "13800000000");
        type(activity, R.id.et_good_at, "唱歌");
        // Once every field is filled, the submission runs asynchronously. The test waits for the
        // server to record it, then for the confirmation popup.
        activity.findViewById(R.id.btn_submit).performClick();
        await(() -> user.extra.has("askForLive"));
        assertEquals("李青", user.extra.getAsJsonObject("askForLive").get("userName").getAsString());
        assertEquals("唱歌", user.extra.getAsJsonObject("askForLive").get("goodAtThings").getAsString());
        await(() -> popupView(activity, R.id.tv_confirm) != null);
    }

    @Test
    public void seeIncomeAndWithdraw() throws Exception {
        // Coins are seeded on the server user before the screen is built, so its first load shows
        // 300.
        user.extra.addProperty("liveCoins", 300);
        ActivityController<LVBProfitActivity> controller = Robolectric.buildActivity(LVBProfitActivity.class).setup();
        LVBProfitActivity activity = controller.get();
        TextView surplus = (TextView) activity.findViewById(R.id.tv_surplus_coins);
        // endsWith is used because the label puts text before the number.
        await(() -> surplus.getText().toString().endsWith("300"));

        // No payout account yet: the withdraw button asks for one.
        activity.findViewById(R.id.btn_withdraw).performClick();
        // With no payout account on record, the withdraw tap opens a dialog that asks for one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.main_exit_text)).setText("anchor@alipay");
        dialog.findViewById(R.id.btn_ok).performClick();
        await(() -> !dialog.isShowing());
        assertEquals("anchor@alipay", user.extra.get("aliPay").getAsString());
        // The screen's private coin data is read by reflection; isInputAliPay turning to 1 shows
        // that the screen reloaded after the account was saved.
        await(() -> org.robolectric.util.ReflectionHelpers.<com.android.lesdo.lvb.model.LVBCoinBean>getField(activity, "coins")
                .isInputAliPay == 1);

        // With an account, the withdraw button explains and applies.
        activity.findViewById(R.id.btn_withdraw).performClick();
        // Once an account exists, the same button opens an explanatory popup whose apply action
        // files the settlement.
        await(() -> popupView(activity, R.id.tv_apply) != null);
        popupView(activity, R.id.tv_apply).performClick();
        await(() -> user.extra.has("settleList"));
        // Pausing and resuming the screen is what lets the following wait see the new balance of 0
        // and one settlement row.
        controller.pause().resume();
        await(() -> activity.getString(R.string.lvb_profit_surplus, 0).equals(surplus.getText().toString())
                && ((android.view.ViewGroup) activity.findViewById(R.id.ll_settle_list)).getChildCount() == 1);
        // The 300 seeded coins are expected to appear as 30.0 in the only settlement row.
        assertTrue(((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.ll_settle_list)).getChildAt(0))
                .getText().toString().contains("30.0"));
    }

    /** The anchor taps a viewer in his room and kicks him: the server bars him, the viewer hears the kick. */
    @Test
    public void kickAViewerFromTheRoom() throws Exception {
        // The IM hub is reset so that messages and room members from earlier tests are not seen
        // here.
        io.rong.imlib.IMServer.reset();
        User viewer = LocalServer.state().newUser();
        viewer.name = "吵闹的观众";
        // A copy-on-write list is used because the peer callback adds to it while await reads it.
        java.util.List<String> kicks = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.rong.imlib.IMServer.addPeer(viewer.userID, (message, left) -> {
            if (message.getContent() instanceof com.android.lesdo.im.message.RoomKickUserMessage) {
                kicks.add(((com.android.lesdo.im.message.RoomKickUserMessage) message.getContent()).getByKickUserId());
            }
            return true;
        });
        // The viewer joins the anchor's IM room before the live opens, so he can hear the kick.
        io.rong.imlib.IMServer.joinRoom(viewer.userID, user.userID);
        LiveArea.get().openRoom(user, "深夜电台", 0);
        // Entering the live as the viewer puts him in the room's viewer list, which the anchor's
        // room then shows.
        signIn(viewer);  // the viewer is in the room
        RetrofitService.Companion.getInstance().getLiveAPI()
                .enterLive(new com.android.lesdo.live.net.EnterUserLiveRequest(user.userID)).toBlocking().first();
        LiveActivity2 room = hostRoom();
        android.support.v7.widget.RecyclerView viewers = room.findViewById(R.id.rl_live_users);
        await(() -> viewers.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list makes it bind rows. Without this,
        // findViewHolderForAdapterPosition returns null and there is nothing to click.
        viewers.measure(0, 0);
        viewers.layout(0, 0, 1000, 200);
        viewers.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> popupView(room, R.id.tv_kick_user) != null);
        popupView(room, R.id.tv_kick_user).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> kicks.contains(viewer.userID));
        signIn(viewer);  // and may not come back
        // Entering again as the kicked viewer must return result 1003 rather than success.
        assertEquals(1003, RetrofitService.Companion.getInstance().getLiveAPI()
                .enterLive(new com.android.lesdo.live.net.EnterUserLiveRequest(user.userID)).toBlocking().first().getResult());
    }

    /** The invite button of the anchor's row in InviteAnchorPop's list. */
    private static View inviteButton(android.support.v7.widget.RecyclerView anchors, String name) throws InterruptedException {
        // A one-element array lets the polling lambda hand the button back to the caller.
        View[] button = new View[1];
        await(() -> {
            // Every poll measures and lays out again at a large height, so rows that arrived since
            // the last poll are bound. If several rows share the name, the last one wins.
            anchors.measure(0, 0);
            anchors.layout(0, 0, 1000, 20000);
            for (int i = 0; i < anchors.getChildCount(); i++) {
                View row = anchors.getChildAt(i);
                TextView rowName = row.findViewById(R.id.invite_anchor_name);
                if (rowName != null && name.equals(rowName.getText().toString())) {
                    button[0] = row.findViewById(R.id.tv_invite);
                }
            }
            // The wait ends only when a matching row exists, so callers can click the result at
            // once.
            return button[0] != null;
        });
        return button[0];
    }

    @org.junit.After
    public void forgetSession() {
        // Clears the signed-in session, so the next test's sign-in starts from nothing.
        StartFlow.forgetSession();
    }

    /** The signed-in user's own room, once it is on IM (the app connects at login, then the room joins). */
    private LiveActivity2 hostRoom() throws InterruptedException {
        // Order matters here. Sign in, force Wi-Fi, run the login work that connects IM, wait
        // until IM is connected as this user, and only then open the room. The room joins its IM
        // room only after the client is connected.
        signIn(user);
        onWifi();
        com.dorrotro.android.data.Application.getInstance().onLogin();
        await(() -> io.rong.imlib.RongIMClient.getInstance().getCurrentConnectionStatus()
                == io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && user.userID.equals(io.rong.imlib.RongIMClient.getInstance().getCurrentUserId()));
        LiveActivity2 room = openRoom(user);
        await(() -> io.rong.imlib.IMServer.isInRoom(user.userID, user.userID));
        return room;
    }

    /**
     * The anchor invites another live anchor to a PK from his room; the rival accepts, a fan's gift
     * to the rival moves the score bar, the clock runs out, the rival wins and the anchor ends the PK.
     */
    @Test
    public void runAPkFromInvitationToResult() throws Exception {
        // The rival hears his own IM room, and he also watches the anchor's room, so invitations
        // and round messages reach the heard list.
        io.rong.imlib.IMServer.reset();
        User rival = LocalServer.state().newUser();
        rival.name = "对面主播";
        java.util.List<io.rong.imlib.model.MessageContent> heard = StartFlow.hears(rival.userID, rival.userID);
        io.rong.imlib.IMServer.joinRoom(rival.userID, user.userID);  // and watches the anchor's room
        LiveArea.get().openRoom(rival, "对面的直播", 0);
        LiveArea.get().openRoom(user, "我的直播", 0);
        LiveActivity2 room = hostRoom();
        // The test clock is installed after the room is open, so only Rx timers subscribed from
        // here on, such as the PK countdown, run on it.
        rx.schedulers.TestScheduler clock = new rx.schedulers.TestScheduler();
        rx.plugins.RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            // PK button → PK panel → invite → the rival's row
            room.findViewById(R.id.iv_live_pk).performClick();
            popupView(room, R.id.btn_invate_anchor).performClick();
            android.support.v7.widget.RecyclerView anchors = (android.support.v7.widget.RecyclerView) popupView(room, R.id.rc_invite_anchor);
            inviteButton(anchors, rival.name).performClick();
            await(() -> heard.stream().anyMatch(m -> m instanceof com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage));
            com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage invite = (com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage)
                    heard.stream().filter(m -> m instanceof com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage).findFirst().get();
            // The invitation carries isPk 1. The plain co-stream test expects 0.
            assertEquals(1, invite.isPk);
            assertEquals(user.userID, invite.userID);

            // The rival's app says yes: both rooms start the round.
            signIn(rival);
            // The rival accepts as himself, passing the invitation's room and pkId. The co-stream
            // test passes 0 and an empty string in the last two places.
            assertEquals(0, RetrofitService.Companion.getInstance().getLiveAPI().liverHandleConnect(
                    new com.android.lesdo.live.net.LiverHandleConnectRequest(invite.roomID, 1, 1, invite.pkId)).toBlocking().first().result);
            signIn(user);
            com.android.lesdo.live.view.PKProgressBar bar = room.findViewById(R.id.pk_progress);
            await(() -> bar.getVisibility() == View.VISIBLE);
            com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage round = (com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage)
                    heard.stream().filter(m -> m instanceof com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage).findFirst().get();
            // The round's start time is compared with the real clock, not the test clock, so the
            // test waits until wall time has passed it.
            await(() -> System.currentTimeMillis() > round.pkStartTime);
            clock.advanceTimeBy(3, java.util.concurrent.TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();

            // A fan of the rival sends him a rose: the anchor's bar shows the rival's 10.
            User fan = LocalServer.state().newUser();
            // The fan gets 100 coins so the gift can be paid for.
            LiveArea.setCoins(fan, 100);
            signIn(fan);
            RetrofitService.Companion.getInstance().getLiveAPI().sendGift(
                    new com.android.lesdo.live.net.SendGiftRequest(rival.userID, rival.userID, 2, 1, 1)).toBlocking().first();
            signIn(user);
            // The rival's points show as the bar's right text, and the bar's progress falls below
            // 50 because the anchor has none.
            await(() -> "10".equals(bar.getmRightText()));
            assertTrue(bar.getProgress() < 50);

            // Time is up: the result goes to the room's chat, then end or again.
            for (int second = 0; second < 300; second++) {
                clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idle();
            }
            await(() -> heard.stream().anyMatch(m -> m instanceof com.android.lesdo.im.message.PkMsgShowInChatListMessage
                    && String.valueOf(((com.android.lesdo.im.message.PkMsgShowInChatListMessage) m).getContent()).contains("对面主播获胜")));
            // Seven more seconds bring up the result popup. Its cancel action ends the PK instead
            // of starting another round, and the bar then hides.
            clock.advanceTimeBy(7, java.util.concurrent.TimeUnit.SECONDS);
            await(() -> popupView(room, R.id.iv_head_right) != null);
            popupView(room, R.id.cancel).performClick();
            await(() -> heard.stream().anyMatch(m -> m instanceof com.android.lesdo.im.message.RoomLiveLianMaiEndMessage));
            await(() -> bar.getVisibility() != View.VISIBLE);
        } finally {
            // Resets the scheduler hooks even when an assertion fails, so later tests get real
            // schedulers.
            rx.plugins.RxJavaHooks.reset();
        }
    }

    /** The anchor invites another anchor to co-stream; the other's video joins the room until the anchor closes it. */
    @Test
    public void coStreamWithAnotherAnchor() throws Exception {
        io.rong.imlib.IMServer.reset();
        User other = LocalServer.state().newUser();
        other.name = "隔壁主播";
        java.util.List<io.rong.imlib.model.MessageContent> heard = StartFlow.hears(other.userID, other.userID);
        LiveArea.get().openRoom(other, "隔壁的直播", 0);
        LiveArea.get().openRoom(user, "我的直播", 0);
        LiveActivity2 room = hostRoom();

        // Here the anchor uses the co-stream button instead of the PK button, and the anchor list
        // opens directly.
        room.findViewById(R.id.iv_live_anchor_lianmai).performClick();
        android.support.v7.widget.RecyclerView anchors = (android.support.v7.widget.RecyclerView) popupView(room, R.id.rc_invite_anchor);
        inviteButton(anchors, other.name).performClick();
        await(() -> heard.stream().anyMatch(m -> m instanceof com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage));
        com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage invite = (com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage)
                heard.stream().filter(m -> m instanceof com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage).findFirst().get();
        assertEquals(0, invite.isPk);
        // A popup naming the invited anchor stays up while the room waits for the answer.
        await(() -> popupView(room, R.id.tv_lian_mai_name) != null);  // waiting for the answer

        signIn(other);
        RetrofitService.Companion.getInstance().getLiveAPI().liverHandleConnect(
                new com.android.lesdo.live.net.LiverHandleConnectRequest(invite.roomID, 1, 0, "")).toBlocking().first();
        signIn(user);
        com.android.lesdo.live.zego.ViewLive small = room.findViewById(R.id.vl_small_view);
        // Acceptance shows up in three ways at once: the small view holds the other anchor's user,
        // it is no longer free, and the waiting popup is gone.
        await(() -> other.userID.equals(small.getUserId()) && !small.isFree() && popupView(room, R.id.tv_lian_mai_name) == null);

        // Closing the small view ends the co-stream. The other anchor hears the end message, and
        // the view is freed.
        small.findViewById(R.id.iv_live_view_close).performClick();
        await(() -> heard.stream().anyMatch(m -> m instanceof com.android.lesdo.im.message.RoomLiveLianMaiEndMessage));
        await(small::isFree);
    }
}
