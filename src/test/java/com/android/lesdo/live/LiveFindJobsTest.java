/*
 * Robolectric tests that reach, from the live tab's list, its banners, the rank page, the rooms of
 * one type, the talent anchors of the program guide, the room's treasure chest and the room's
 * angel list. A LocalServer started once per class holds the users, rooms and coins. Each test
 * seeds that state or spends coins through the app's API, then builds the screen and polls it with
 * await until the list has loaded. It clicks a row or banner and checks the next started intent,
 * or builds that activity from it. The helpers lay out a RecyclerView before scanning its
 * children, so they can be called again on each poll.
 */
package com.android.lesdo.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.StartFlow;
import com.android.lesdo.callback.ServerConfig;
import com.android.lesdo.live.net.SendGiftRequest;
import com.android.lesdo.lvb.list.LVBListFragment;
import com.android.lesdo.lvb.list.LiveFindTypeListActivity;
import com.android.lesdo.lvb.program.LVBProgramActivity;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.server.LiveArea;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;


import static com.android.lesdo.activity.StartFlow.signIn;
import static com.android.lesdo.activity.StartFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the live tab leads to besides the rooms: its banners, the rank lists, the rooms by type, the talent
 * anchors of the program guide, and the treasure chest of the room with its records.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFindJobsTest {

    /**
     * Owner of the rooms the tests open; fixture users are named so the tests can find them by the
     * tv_name text.
     */
    private User anchor;
    /**
     * The viewer, signed in before every test, unless a test signs in someone else first.
     */
    private User me;

    /**
     * Started once for all tests, so users made by earlier tests stay in the server state;
     * closeRooms depends on this and closes a room for every user key.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void users() {
        // Reset before the fixtures are made, so this test's IM starts from an empty hub.
        io.rong.imlib.IMServer.reset();
        anchor = user("发现主播");
        me = user("发现观众");
        // Makes me the session user, so API calls such as sendGift are charged to me until another
        // signIn switches the user.
        signIn(me);
    }

    @After
    public void closeRooms() {
        // the next test's live list starts without this test's rooms
        LocalServer.state().users.keySet().forEach(LiveArea.get()::closeRoom);
        // Rooms close first, while this test's session is still in place; then the session is
        // dropped so the next test logs in afresh.
        StartFlow.forgetSession();
    }

    @Test
    public void theLiveListsBannersOpenTheRoomOnAirTheProgramGuideAndTheApplyForm() throws Exception {
        // Type 0; roomsOfOneTypeOpenFromTheirDiscoveryRow shows that a type 0 room stays out of
        // the list opened from the 电台直播 row.
        LiveArea.get().openRoom(anchor, "聊天", 0);
        Activity live = StartFlow.tab(StartFlow.loginFromLauncher(me), R.id.main_tab_live);
        RecyclerView list = live.findViewById(R.id.rv_live_list);
        // The list loads asynchronously, so the banner pager is polled; first() lays the list out
        // again on every poll.
        await(() -> first(list, R.id.view_pager) != null);
        ViewPager banners = (ViewPager) first(list, R.id.view_pager);

        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        // Banner clicks start activities from the application, so the intent is read from the
        // application's shadow; page 0 leads to the anchor's room, keyed by EXTRA_USERID.
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudienceActivity2.class.getName(), room.getComponent().getClassName());
        assertEquals(anchor.userID, room.getStringExtra("EXTRA_USERID"));
        ((View) banners.getAdapter().instantiateItem(banners, 1)).performClick();
        // Page 1 leads to the program guide, which counts as loaded once a row's tv_name shows the
        // expected fixture anchor.
        RecyclerView programs = StartFlow.next(LVBProgramActivity.class).findViewById(R.id.rv_list);
        await(() -> row(programs, R.id.tv_name, "阿晴") >= 0);
        ((View) banners.getAdapter().instantiateItem(banners, 2)).performClick();
        // Page 2 leads to the apply form, recognised by its name field.
        assertNotNull(StartFlow.next(ApplyForLiveActitity.class).findViewById(R.id.et_name));
    }

    @Test
    public void rankListOpensFromTheLiveListWithTheBiggestSenderFirst() throws Exception {
        LiveArea.get().openRoom(anchor, "聊天", 0);
        // Afterwards the second sender is the one signed in, not me.
        giftsFrom("大方的人", "节俭的人");

        FragmentActivity host = liveList();
        RecyclerView list = host.findViewById(R.id.rv_live_list);
        // rankPage returns null until the marquee row and its page with this tab title exist.
        await(() -> rankPage(list, "财富日榜") != null);
        rankPage(list, "财富日榜").findViewById(R.id.rl_banner).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveRankActivity.class.getName(), started.getComponent().getClassName());

        Activity rank = Robolectric.buildActivity(LiveRankActivity.class, started).setup().get();
        RecyclerView rows = rank.findViewById(R.id.rv_live_rank);
        await(() -> row(rows, R.id.tv_name, "节俭的人") >= 0);
        int first = row(rows, R.id.tv_name, "大方的人");
        int second = row(rows, R.id.tv_name, "节俭的人");
        // Indices are child positions after layout, so the 50-coin sender must sit above the
        // 10-coin one; the gold texts below match the amounts spent in giftsFrom.
        assertTrue(first >= 0 && first < second);
        assertEquals("50", ((TextView) rows.getChildAt(first).findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("10", ((TextView) rows.getChildAt(second).findViewById(R.id.tv_gold)).getText().toString());
    }

    @Test
    public void roomsOfOneTypeOpenFromTheirDiscoveryRow() throws Exception {
        User radio = user("电台主播");
        // Type 1, unlike the anchor's type 0, so only this room belongs to the 电台直播 row.
        LiveArea.get().openRoom(radio, "夜听", 1);
        LiveArea.get().openRoom(anchor, "唱歌", 0);

        FragmentActivity host = liveList();
        RecyclerView list = host.findViewById(R.id.rv_live_list);
        await(() -> row(list, R.id.iv_item_title, "电台直播") >= 0);
        list.getChildAt(row(list, R.id.iv_item_title, "电台直播")).findViewById(R.id.tv_more).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveFindTypeListActivity.class.getName(), started.getComponent().getClassName());

        Activity byType = Robolectric.buildActivity(LiveFindTypeListActivity.class, started).setup().get();
        RecyclerView rooms = byType.findViewById(R.id.rv_list);
        await(() -> row(rooms, R.id.tv_name, "电台主播") >= 0);
        // -1 shows that the anchor's type 0 room is filtered out of this list.
        assertEquals(-1, row(rooms, R.id.tv_name, "发现主播"));
        rooms.getChildAt(row(rooms, R.id.tv_name, "电台主播")).findViewById(R.id.rl_root).performClick();
        Intent room = shadowOf(byType).getNextStartedActivity();
        assertEquals(AudienceActivity2.class.getName(), room.getComponent().getClassName());
        assertEquals(radio.userID, room.getStringExtra("EXTRA_USERID"));
    }

    @Test
    public void talentAnchorsOfAProgramTypeOpenFromTheProgramGuideAndOneIsFollowed() throws Exception {
        FragmentActivity host = liveList();
        RecyclerView list = host.findViewById(R.id.rv_live_list);
        // The rel_list_live row opens the program guide; the guide is built from the intent that
        // host's shadow records.
        await(() -> first(list, R.id.rel_list_live) != null);
        first(list, R.id.rel_list_live).performClick();
        Activity guide = Robolectric.buildActivity(LVBNewProgramActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView menus = guide.findViewById(R.id.rv_list);
        await(() -> row(menus, R.id.iv_item_title, "电台直播") >= 0);
        menus.getChildAt(row(menus, R.id.iv_item_title, "电台直播")).findViewById(R.id.tv_more).performClick();
        Intent started = shadowOf(guide).getNextStartedActivity();
        assertEquals(TalentAnchorActivity.class.getName(), started.getComponent().getClassName());

        Activity talents = Robolectric.buildActivity(TalentAnchorActivity.class, started).setup().get();
        RecyclerView anchors = talents.findViewById(R.id.rv_list);
        await(() -> row(anchors, R.id.tv_topic, "阿晴") >= 0);
        // A fixture anchor of another program type must be absent from this list.
        assertEquals(-1, row(anchors, R.id.tv_topic, "小鹿"));
        assertEquals("深夜电台", ((TextView) anchors.getChildAt(row(anchors, R.id.tv_topic, "阿晴")).findViewById(R.id.tv_title)).getText().toString());
        anchors.getChildAt(row(anchors, R.id.tv_topic, "阿晴")).findViewById(R.id.tv_attention).performClick();
        // The attention click becomes a follow that the server records in me.follows, so the test
        // waits for that id to appear there.
        await(() -> me.follows.contains("90002"));
    }

    @Test
    public void treasureChestOfTheRoomOpensATreasureAndShowsTheRecords() throws Exception {
        LiveArea.get().openRoom(anchor, "聊天", 0);
        // 300 coins cover both gifts: 300 - 188 - 99 leaves 13.
        LiveArea.setCoins(me, 300);
        sendGift(1006); // 188 coins: wealth level 2, its treasure
        sendGift(1004); // 99 more: level 3, another one
        // the level-2 treasure was left unopened past its time
        JsonObject level2 = me.extra.getAsJsonArray("treasures").get(0).getAsJsonObject();
        // expireTime is in seconds, so now / 1000 - 1 puts it one second in the past; the chest
        // then lists only LV.3, and the expired page lists LV.2.
        level2.addProperty("expireTime", System.currentTimeMillis() / 1000 - 1);
        onWifi();

        // logged in from the launcher, the anchor's room opens from the live tab's list
        Activity live = StartFlow.tab(StartFlow.loginFromLauncher(me), R.id.main_tab_live);
        RecyclerView rooms = live.findViewById(R.id.rv_live_list);
        await(() -> row(rooms, R.id.tv_name, "发现主播") >= 0);
        rooms.getChildAt(row(rooms, R.id.tv_name, "发现主播")).findViewById(R.id.rl_root).performClick();
        // next() asserts the started activity's class, then builds it.
        Activity room = next(live, AudienceActivity2.class);
        await(() -> room.findViewById(R.id.iv_treasure_chest).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.iv_treasure_chest).performClick();
        Activity chest = next(room, TreasureChestActivity.class);
        RecyclerView treasures = chest.findViewById(R.id.list);
        await(() -> row(treasures, R.id.tv_name, "LV.3宝箱") >= 0);
        // One item: the expired LV.2 treasure is not offered.
        assertEquals(1, treasures.getAdapter().getItemCount());

        // Taken before the click, so a record dated either this day or the day of the check passes
        // even if midnight falls between them.
        long opened = System.currentTimeMillis();
        treasures.getChildAt(0).findViewById(R.id.ll_treasure).performClick();
        Activity prize = next(chest, TreasureWebActivity.class);
        prize.findViewById(R.id.tv_receive_treasure).performClick();
        await(prize::isFinishing);
        // 300 - 188 - 99 + 30 = 43: the two gifts are spent and the LV.3 treasure pays 30.
        assertEquals(300 - 188 - 99 + 30, LiveArea.coins(me));

        chest.findViewById(R.id.tv_title_right).performClick();
        Activity records = next(chest, ReceivingRecordsActivity.class);
        RecyclerView received = records.findViewById(R.id.list);
        await(() -> row(received, R.id.tv_desc, "领取了LV.3宝箱") >= 0);
        String receivedOn = text(received.getChildAt(row(received, R.id.tv_desc, "领取了LV.3宝箱")), R.id.signTV);
        assertTrue(receivedOn, receivedOn.equals(day(opened)) || receivedOn.equals(day(System.currentTimeMillis())));
        records.findViewById(R.id.tv_title_right).performClick();
        Activity expired = next(records, ExpiredTreasureActivity.class);
        RecyclerView gone = expired.findViewById(R.id.list);
        await(() -> row(gone, R.id.tv_desc, "LV.2宝箱已过期") >= 0);
        // Seconds are turned to milliseconds, because day() formats a millisecond time.
        assertEquals(day(level2.get("expireTime").getAsLong() * 1000), text(gone.getChildAt(row(gone, R.id.tv_desc, "LV.2宝箱已过期")), R.id.signTV));
    }

    /** The date a record shows for that time. */
    private static String day(long millis) {
        // A new formatter on every call, using the default locale and a yyyy-MM-dd pattern, as the
        // records show their dates.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void angelListOfTheRoomOpensFromItsRankIconWithTheBiggestSenderFirst() throws Exception {
        LiveArea.get().openRoom(anchor, "聊天", 0);
        giftsFrom("天使甲", "天使乙");
        // giftsFrom left the second sender signed in; the angel list URL must carry me.userID.
        signIn(me);
        onWifi();

        AudienceActivity2 room = Robolectric.buildActivity(AudienceActivity2.class,
                AudienceActivity2.startIntent(RuntimeEnvironment.getApplication(), anchor.userID)).setup().get();
        // The rank icon is clicked only after the room has its live info.
        await(() -> room.enterLiveInfo != null);
        room.findViewById(R.id.iv_live_rank).performClick();
        WebView web = room.webList.getContentView().findViewById(R.id.web_live_list);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(ServerConfig.logUrl + "/h5/live/angelList.html?userId=" + me.userID + "&liveUserId=" + anchor.userID, url);
        // The URL is fetched with a blocking OkHttp call, so the page text can be checked
        // directly.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The page must list the 50-coin sender before the 10-coin one.
        assertTrue(page, page.contains("天使甲 50乐豆") && page.indexOf("天使甲 50乐豆") < page.indexOf("天使乙 10乐豆"));
    }

    // ---- helpers ----

    private static User user(String name) {
        User user = LocalServer.state().newUser();
        user.name = name;
        LocalServer.state().newToken(user);
        return user;
    }

    /** Two users give the anchor gifts: the first 50 coins, the second 10. */
    private void giftsFrom(String generousName, String thriftyName) {
        User generous = user(generousName);
        User thrifty = user(thriftyName);
        // 100 each is enough for the 50-coin and 10-coin gifts.
        LiveArea.setCoins(generous, 100);
        LiveArea.setCoins(thrifty, 100);
        // Each sender signs in before their gift so the server charges them; the last one stays
        // signed in.
        signIn(generous);
        sendGift(1002); // 50 coins
        signIn(thrifty);
        sendGift(2); // 10 coins
    }

    private void sendGift(int giftId) {
        // toBlocking().first() waits for the reply, so the coins are spent before the method
        // returns.
        RetrofitService.Companion.getInstance().getLiveAPI()
                .sendGift(new SendGiftRequest(anchor.userID, anchor.userID, giftId, 1, 1)).toBlocking().first();
    }

    private static FragmentActivity liveList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when host is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LVBListFragment()).commitNow();
        return host;
    }

    /** The started activity, checked to be of the class, and built. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails here if nothing was started, rather than with a null pointer on getComponent.
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The rank banner's page of that list. */
    private static View rankPage(RecyclerView list, String name) {
        // The rank marquee is the first rel_list_top view; its direct children are pages told
        // apart by their tv_hot_tab title.
        View marquee = first(list, R.id.rel_list_top);
        if (marquee == null) {
            return null;
        }
        for (int i = 0; i < ((ViewGroup) marquee).getChildCount(); i++) {
            View page = ((ViewGroup) marquee).getChildAt(i);
            if (name.contentEquals(((TextView) page.findViewById(R.id.tv_hot_tab)).getText())) {
                return page;
            }
        }
        return null;
    }

    /** The first view with that id in the list's rows; null while none shows. */
    private static View first(RecyclerView list, int id) {
        // Without a layout pass, rows the adapter has bound would not yet be children to scan.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Index of the list's child whose text view shows the text; -1 when none does. */
    private static int row(RecyclerView list, int id, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // instanceof also rejects a row that lacks the id, where findViewById gives null.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return i;
            }
        }
        return -1;
    }

    private static void layout(RecyclerView list) {
        // measure(0, 0) passes an unspecified size; the 1080 by 5000 layout that follows is tall
        // enough for many rows to be children at once.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
    }

    private static void onWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected wifi network is made the active one, so the room is entered on wifi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }
}
