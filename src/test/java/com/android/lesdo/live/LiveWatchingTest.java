package com.android.lesdo.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.MainActivity;
import com.android.lesdo.activity.StartFlow;
import com.android.lesdo.im.message.RoomAttentionMessage;
import com.android.lesdo.im.message.RoomBarrageMessage;
import com.android.lesdo.im.message.RoomKickUserMessage;
import com.android.lesdo.im.message.RoomTextMessage;
import com.android.lesdo.level.UserLevelActivity;
import com.android.lesdo.live.adpter.RedEnvelopeListAdapter;
import com.android.lesdo.live.model.GiftInfo;
import com.android.lesdo.live.model.StopLiveInfo;
import com.android.lesdo.live.protocol.StopLiveService;
import com.android.lesdo.pay.CoinPayCentralActivity;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.server.LiveArea;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import io.rong.imlib.IMServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import static com.android.lesdo.activity.StartFlow.await;
import static com.android.lesdo.live.HostJobsTest.popupView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Watching a live: a viewer enters an anchor's room and does there what a viewer can do — gifts paid with
 * his coins, chat, red envelopes, the anchor's card, levels, cars, topping up.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWatchingTest {

    private User anchor;
    /**
     * One viewer for the whole class: each test's Application starts by connecting the IM for the session the test
     * before left, and that is then this same viewer, whom the test logs in again.
     */
    private static User viewer;
    /** What the anchor hears in her room (she is played through the IM hub). */
    private List<MessageContent> heard;

    @BeforeClass
    public static void server() {
        LocalServer.start();
        viewer = LocalServer.state().newUser();
        viewer.name = "观众";
        LocalServer.state().newToken(viewer);
    }

    @Before
    public void users() throws Exception {
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        if (!viewer.userID.equals(session.userId)) {
            // another test class left its own session, whose IM login Application.onCreate has begun: let it land, then forget it
            IMServer.reset();
            for (int i = 0; i < 100 && RongIMClient.getInstance().getCurrentConnectionStatus()
                    == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED; i++) {
                Thread.sleep(10);
            }
            IMServer.reset();
        }
        for (String key : new java.util.ArrayList<>(viewer.extra.keySet())) {
            viewer.extra.remove(key);
        }
        viewer.follows.clear();
        // the follow and block go through the legacy stack, whose Chuck provider Robolectric does not install
        Robolectric.setupContentProvider(com.readystatesoftware.chuck.internal.data.ChuckContentProvider.class, "com.lesdo.sns.playstore.chuck.provider");
        anchor = LocalServer.state().newUser();
        anchor.name = "主播小美";
        LocalServer.state().newToken(anchor);
        session.userId = viewer.userID;
        session.token = viewer.token;
        session.name = viewer.name;
        LiveArea.get().openRoom(anchor, "唱歌", 0);
        // on wifi, so the room does not ask before playing
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /**
     * The IM hub is cleared before the next test's Application starts (and connects the viewer again); the anchor's
     * room closes, so the next test's live list holds only its own 主播小美.
     */
    @After
    public void clearIm() {
        IMServer.reset();
        LiveArea.get().closeRoom(anchor.userID);
    }

    /** The viewer opens the anchor's room; with im, logged in to the IM first as the app does, and in its chat room. */
    private AudienceActivity2 enterRoom(boolean im) throws Exception {
        if (im) {
            imConnected();
        }
        return entered(Robolectric.buildActivity(AudienceActivity2.class,
                AudienceActivity2.startIntent(RuntimeEnvironment.getApplication(), anchor.userID)).setup().get(), im);
    }

    /** The same, the viewer logging in from the launcher and opening the room from the live tab's list. */
    private AudienceActivity2 enterRoomFromTheLauncher(boolean im) throws Exception {
        if (im) {
            anchorListens();
        }
        MainActivity tabs = StartFlow.loginFromLauncher(viewer); // the login connects the IM
        Activity live = StartFlow.tab(tabs, R.id.main_tab_live);
        RecyclerView list = live.findViewById(R.id.rv_live_list);
        await(() -> shown(list, R.id.tv_name, "主播小美") != null);
        ((View) shown(list, R.id.tv_name, "主播小美").getParent()).findViewById(R.id.rl_root).performClick();
        return entered(Robolectric.buildActivity(AudienceActivity2.class, shadowOf(live).getNextStartedActivity()).setup().get(), im);
    }

    /** The viewer's IM is connected as the app connects it, and the anchor is in her chat room. */
    private void imConnected() throws InterruptedException {
        anchorListens();
        com.dorrotro.android.data.Application.getInstance().onLogin();
        StartFlow.awaitOnLogin(viewer.userID);
    }

    private void anchorListens() {
        heard = StartFlow.hears(anchor.userID, anchor.userID);
    }

    /** The room once it shows the anchor (and, with im, has joined her chat room). */
    private AudienceActivity2 entered(AudienceActivity2 room, boolean im) throws InterruptedException {
        await(() -> "主播小美".equals(((TextView) room.findViewById(R.id.master_name)).getText().toString()));
        if (im) {
            await(() -> IMServer.isInRoom(viewer.userID, anchor.userID));
        }
        return room;
    }

    /** The first shown view of the id on the list's rows (with the text, unless null); null when none is. */
    private static TextView shown(RecyclerView list, int id, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                    && (text == null || text.contentEquals(((TextView) view).getText()))) {
                return (TextView) view;
            }
        }
        return null;
    }

    private static Dialog dialogWith(int id) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GiftInfo.GiftListBean gift(AudienceActivity2 room, int giftId) {
        for (GiftInfo.GiftListBean gift : room.giftListBeanList) {
            if (gift.getGiftId() == giftId) {
                return gift;
            }
        }
        throw new AssertionError("no gift " + giftId);
    }

    @Test
    public void viewerEntersTheRoomAndSendsAGift() throws Exception {
        LiveArea.setCoins(viewer, 100);
        AudienceActivity2 room = enterRoom(false);
        assertEquals(1, ((RecyclerView) room.findViewById(R.id.rl_live_users)).getAdapter().getItemCount());

        room.onSendGiftBtnClick(gift(room, 2), 1);   // a rose, 10 coins
        await(() -> LiveArea.coins(viewer) == 90 && room.getCoinNum() == 90);
        assertEquals(10, LiveArea.get().room(anchor.userID).historyCoinNum);
    }

    @Test
    public void chatLineReachesTheRoom() throws Exception {
        AudienceActivity2 room = enterRoom(true);

        room.findViewById(R.id.iv_live_chat).performClick();
        ((android.widget.EditText) room.findViewById(R.id.editTextMessage)).setText("晚上好");
        room.findViewById(R.id.buttonSendMessage).performClick();
        await(() -> heard.stream().anyMatch(c -> c instanceof RoomTextMessage && "晚上好".equals(((RoomTextMessage) c).getTextContent())));
    }

    @Test
    public void barrageIsSeenInTheRoomAndHeardByTheAnchor() throws Exception {
        LiveArea.setCoins(viewer, 300);
        AudienceActivity2 room = enterRoomFromTheLauncher(true);   // the viewer has no head photo
        View box = room.findViewById(R.id.rel_barrage);
        TextView content = room.findViewById(R.id.tv_barrage_content);

        room.findViewById(R.id.iv_live_chat).performClick();
        room.findViewById(R.id.iv_barrage_open).performClick();
        ((android.widget.EditText) room.findViewById(R.id.editTextMessage)).setText("弹幕飞起来");
        room.findViewById(R.id.buttonBarrageSendMessage).performClick();
        await(() -> heard.stream().anyMatch(c -> c instanceof RoomBarrageMessage && "弹幕飞起来".equals(((RoomBarrageMessage) c).getTextContent())));
        await(() -> "弹幕飞起来".contentEquals(content.getText()));
        assertTrue(box.isShown());

        // another viewer's, sent without a photo too, arrives through the IM and is shown the same way
        RoomBarrageMessage other = new RoomBarrageMessage("第二条");
        other.setUserInfo(new io.rong.imlib.model.UserInfo("9", "路人", android.net.Uri.parse("")));
        IMServer.sendToRoom("9", anchor.userID, other);
        await(() -> "第二条".contentEquals(content.getText()));
        assertTrue(box.isShown());
    }

    @Test
    public void viewerSendsARedEnvelopeAndGrabsIt() throws Exception {
        LiveArea.setCoins(viewer, 200);
        AudienceActivity2 room = enterRoom(true);

        room.findViewById(R.id.bonus_btn).performClick();
        dialogWith(R.id.rv_red_envelope_money_or_count).findViewById(R.id.tv_envelope_next_step).performClick(); // 100 乐豆
        Dialog count = dialogWith(R.id.tv_red_pay_immediately);
        count.findViewById(R.id.tv_envelope_next_step).performClick();   // 10 个
        // a tap on the pay panel's blank part under its button, where the 25 cell lies beneath, changes nothing
        View cell = ((RecyclerView) count.findViewById(R.id.rv_red_envelope_money_or_count)).getChildAt(2);
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            count.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] + cell.getWidth() / 2, at[1] + cell.getHeight() - 8, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        count.findViewById(R.id.tv_red_pay_immediately).performClick();
        await(() -> LiveArea.coins(viewer) == 100);

        // the room hears of the envelope and its snatch button opens the envelope list
        await(() -> room.findViewById(R.id.ib_live_snatch).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.ib_live_snatch).performClick();
        RecyclerView list = (RecyclerView) dialogWith(R.id.rv_red_envelope_money_or_count).findViewById(R.id.rv_red_envelope_money_or_count);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        ((RedEnvelopeListAdapter) list.getAdapter()).getRedEnvelopeLists().get(0).setIsAllow(0);   // still marked not open, its start passed
        list.getChildAt(0).performClick();
        View snatch = dialogWith(R.id.ib_snatch_red_envelope).findViewById(R.id.ib_snatch_red_envelope);
        assertTrue(snatch.isClickable());
        snatch.performClick();
        await(() -> LiveArea.coins(viewer) == 110);
    }

    @Test
    public void anchorsCardFollowsAndReportsHer() throws Exception {
        AudienceActivity2 room = enterRoom(true);

        room.findViewById(R.id.master_head).performClick();
        await(() -> popupView(room, R.id.tv_confirm) != null);
        popupView(room, R.id.tv_confirm).performClick();
        await(() -> viewer.follows.contains(anchor.userID) && heard.stream().anyMatch(c -> c instanceof RoomAttentionMessage));
        assertEquals(room.getString(R.string.planet_community_noattention_btn), ((TextView) popupView(room, R.id.tv_confirm)).getText().toString());

        popupView(room, R.id.tv_report_user).performClick();
        confirm();
        await(() -> LiveArea.get().reports().stream().anyMatch(r -> r[0].equals(viewer.userID) && r[1].equals(anchor.userID)));
    }

    @Test
    public void aViewerTheAnchorKicksIsToldAndLeavesTheRoom() throws Exception {
        AudienceActivity2 room = enterRoomFromTheLauncher(true);

        IMServer.sendToRoom(anchor.userID, anchor.userID, new RoomKickUserMessage(viewer.userID));   // what her kick sends the room
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("你已被主播踢出直播间", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        confirm();
        assertTrue(room.isFinishing());
        assertFalse(IMServer.isInRoom(viewer.userID, anchor.userID));
    }

    @Test
    public void whenTheAnchorEndsHerLiveTheViewerSeesTheEndPanel() throws Exception {
        AudienceActivity2 room = enterRoomFromTheLauncher(true);

        StartFlow.signIn(anchor);   // her app ends the live
        new StopLiveService(anchor.userID, "").enqueue(new CallBack1<StopLiveInfo>() {
            @Override
            public void onSuccess(StopLiveInfo data) {
            }

            @Override
            public boolean onError(int code, String reason) {
                return false;
            }
        });
        StartFlow.signIn(viewer);
        await(() -> room.findViewById(R.id.rl_live_finish).getVisibility() == View.VISIBLE);
    }

    @Test
    public void viewerBlockedByTheAnchorBlocksHerToo() throws Exception {
        com.google.gson.JsonArray black = new com.google.gson.JsonArray();   // the anchor has blocked the viewer
        black.add(viewer.userID);
        anchor.extra.add("blacklist", black);
        AudienceActivity2 room = Robolectric.buildActivity(AudienceActivity2.class,
                AudienceActivity2.startIntent(RuntimeEnvironment.getApplication(), anchor.userID)).setup().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> viewer.extra.has("blacklist") && viewer.extra.getAsJsonArray("blacklist").toString().contains(anchor.userID));
    }

    @Test
    public void giftsRaiseTheWealthLevelAndTheLevelUpOpensMyLevels() throws Exception {
        LiveArea.setCoins(viewer, 200);
        viewer.extra.addProperty("liveCoins", 520);   // received as an anchor: charm level 6
        AudienceActivity2 room = enterRoomFromTheLauncher(false);

        room.onSendGiftBtnClick(gift(room, 1006), 1);   // 188 coins: level 1 → 2
        await(() -> popupView(room, R.id.tv_level) != null);
        assertEquals("LV.2", ((TextView) popupView(room, R.id.tv_level)).getText().toString());
        assertEquals(2, LiveArea.wealthLevel(viewer));

        // the new level's badge opens my levels: wealth LV.2 and its privileges, charm Lv.6 with its level card to claim
        popupView(room, R.id.iv_level_image).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLevelActivity.class.getName(), open.getComponent().getClassName());
        Activity levels = Robolectric.buildActivity(UserLevelActivity.class, open).setup().get();
        RecyclerView rows = levels.findViewById(R.id.list);
        await(() -> shown(rows, R.id.tv_level, "Lv.6") != null);
        assertEquals("LV.2", shown(rows, R.id.tv_wealth_left, null).getText().toString());
        assertEquals("80", shown(rows, R.id.tv_income, null).getText().toString());   // coins to charm level 7
        assertTrue(shown(rows, R.id.tv_name, "进场提示") != null && shown(rows, R.id.tv_name, "进场特效") == null);
        shown(rows, R.id.tv_hot_card, null).performClick();
        await(() -> viewer.extra.has("privilege0"));

        shown(rows, R.id.tv_wealth_right, null).performClick();   // LV.5: its privileges, those not reached yet a mystery
        await(() -> shown(rows, R.id.tv_name, "进场特效") != null);
    }

    @Test
    public void viewerBuysCarsEquipsOneAndEntersWithIt() throws Exception {
        LiveArea.setCoins(viewer, 2100);
        AudienceActivity2 room = enterRoomFromTheLauncher(false);
        room.findViewById(R.id.iv_live_gift).performClick();
        room.findViewById(R.id.rb_live_car).performClick();
        ViewPager cars = room.findViewById(R.id.vp_car_view_pager);
        await(() -> cars.getChildCount() == 1 && ((GridView) cars.getChildAt(0)).getAdapter().getCount() == 2);
        GridView grid = (GridView) cars.getChildAt(0);

        buy(room, grid, 0, 1800, "是否购买7天小绵羊，共需300乐豆");
        Thread.sleep(1000);         // the buy button takes one click a second
        buy(room, grid, 1, 0, "是否购买7天跑车，共需1800乐豆");   // discounted from 2000
        assertEquals(0, room.getCoinNum());

        await(() -> ((com.android.lesdo.live.model.LiveCar.Cars) grid.getAdapter().getItem(1)).isPossess == 1);   // the list reloaded
        grid.performItemClick(null, 1, 1);   // equip the sports car
        await(() -> "c2".equals(viewer.extra.get("equippedCar").getAsString()));

        // entering again, the room plays the car's entrance
        await(() -> com.android.lesdo.live.helper.LiveCarHelper.INSTANCE.getMyCar() != null
                && "开着跑车来了".equals(com.android.lesdo.live.helper.LiveCarHelper.INSTANCE.getMyCar().carEnterDescribe));
        AudienceActivity2 again = enterRoom(false);
        await(() -> ((TextView) again.findViewById(R.id.tv_super_join)).getText().toString().contains("观众 开着跑车来了"));
    }

    private void buy(AudienceActivity2 room, GridView grid, int position, int coinsLeft, String question) throws Exception {
        grid.performItemClick(null, position, position);
        room.findViewById(R.id.send_gift_frame).performClick();
        ListView prices = (ListView) dialogWith(R.id.list_view).findViewById(R.id.list_view);
        await(() -> prices.getAdapter().getCount() > 0);
        prices.performItemClick(null, 0, 0);
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(question, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        confirm();
        await(() -> LiveArea.coins(viewer) == coinsLeft && room.getCoinNum() == coinsLeft);
    }

    @Test
    public void topUpFromTheRoomEndsAtThePayScreen() throws Exception {
        AudienceActivity2 room = enterRoom(false);

        room.findViewById(R.id.iv_live_gift).performClick();
        room.findViewById(R.id.tv_get_coin).performClick();
        confirm();
        Intent pay = shadowOf(room).getNextStartedActivity();
        assertEquals(CoinPayCentralActivity.class.getName(), pay.getComponent().getClassName());
        CoinPayCentralActivity screen = Robolectric.buildActivity(CoinPayCentralActivity.class, pay).setup().get();
        RecyclerView products = screen.findViewById(R.id.rv_coin_products);
        await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
    }
}
