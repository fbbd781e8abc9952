/*
 * Before each test the billing stub is reset and StartFlow signs a user in; each test then drives
 * one payment or membership screen through Robolectric and checks both what the screen shows and
 * what the local server stored in the user's extra JSON. The coin test expects the Play purchase
 * to fail and leave the balance unchanged, and the order test finds the server's order id in a
 * toast. The VIP tests tie the status text and hide switch to the signed-in user's vipDays, and
 * the badge test reaches the member page from a card in the community feed.
 */
package com.android.lesdo.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.StartFlow;
import com.android.lesdo.activity.fragment.community.NewCardFragment;
import com.android.lesdo.member.MemberDetailWebActivity;
import com.android.lesdo.server.LiveArea;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.JsonHelper;
import com.android.vending.billing.PlayBillingService;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static com.android.lesdo.activity.StartFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

/**
 * Coins through Google Play (unpaid), own-server VIP products and orders, and the VIP page (also from a
 * member's badge), each driven through the app's screens against the local server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * The user signed in by login(); tests read the server's record of it through its extra
     * object.
     */
    private User user;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void login() {
        // Resets the billing stub, so purchase state from an earlier test cannot carry into the
        // next.
        PlayBillingService.get().reset();
        user = StartFlow.signedIn();
    }

    @Test
    public void rechargeScreenShowsProductsAndAnUnpaidPlayPurchaseKeepsTheCoins() throws Exception {
        // A server balance of 500 coins; the screen must show the same figure, and after the
        // failed purchase both still read 500.
        LiveArea.setCoins(user, 500);
        CoinPayCentralActivity activity = Robolectric.buildActivity(CoinPayCentralActivity.class).setup().get();
        RecyclerView products = (RecyclerView) activity.findViewById(R.id.rv_coin_products);
        TextView coins = (TextView) activity.findViewById(R.id.tv_user_coin_num);
        await(() -> products.getAdapter().getItemCount() == 3);
        assertEquals("500", coins.getText().toString());

        // Lays the list out so its first row exists to be clicked; the pay button then starts a
        // Play purchase of that product.
        products.measure(0, 0);
        products.layout(0, 0, 480, 800);
        products.getChildAt(0).performClick();
        activity.findViewById(R.id.btn_pay).performClick();

        // The purchase stays unpaid, so the app shows a failure dialog instead of crediting coins,
        // and the activity stays open.
        await(() -> getLatestDialog() != null && getLatestDialog().isShowing());
        assertEquals("LESDO提示: 购买乐豆失败，请重试",
                ((TextView) getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("500", coins.getText().toString());
        assertEquals(500, LiveArea.coins(user));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ownServerProductsListAndAnOrderIsPlaced() throws Exception {
        PayCentralActivity activity = Robolectric.buildActivity(PayCentralActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_pay_products);
        await(() -> list.getAdapter().getCount() == 3);

        // Clicks position 1 with id 1, the second product, which has the app ask the server to
        // create an order.
        list.performItemClick(null, 1, 1);

        // The server keeps orders in an orders array in the user's extra; the first entry's
        // cporderid must appear in the app's toast.
        await(() -> user.extra.has("orders"));
        String orderId = user.extra.getAsJsonArray("orders").get(0).getAsJsonObject().get("cporderid").getAsString();
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(orderId));
    }

    @Test
    public void vipSeesStatusSetsHideAndClearsVisits() throws Exception {
        // A second user whose visitors list holds the signed-in user, so clearing visits has
        // something to remove.
        User visited = LocalServer.state().newUser();
        JsonArray visitors = new JsonArray();
        visitors.add(new JsonPrimitive(user.userID));
        visited.extra.add("visitors", visitors);
        // 30 VIP days on the server make the status read VIP 剩余30天 and enable the hide switch.
        user.extra.addProperty("vipDays", 30);
        MemberDetailWebActivity activity = Robolectric.buildActivity(MemberDetailWebActivity.class,
                MemberDetailWebActivity.startMemberDetailWebActicity(RuntimeEnvironment.getApplication(), true, 1, 30, "test")).setup().get();
        TextView status = (TextView) activity.findViewById(R.id.tv_member_status);
        Switch hide = (Switch) activity.findViewById(R.id.switch_member_hide);
        await(() -> status.getText().length() > 0);
        assertTrue(hide.isEnabled());
        assertEquals("VIP 剩余30天", status.getText().toString());

        // Toggling the switch sends the hide setting to the server, which stores hideStatus as 1.
        hide.setChecked(true);
        await(() -> user.extra.has("hideStatus") && user.extra.get("hideStatus").getAsInt() == 1);

        // Clearing visits removes the signed-in user from the visited user's visitors array,
        // leaving it empty.
        activity.findViewById(R.id.btn_member_clear_visit).performClick();
        await(() -> visited.extra.getAsJsonArray("visitors").size() == 0);
    }

    @Test
    public void aMembersBadgeOnHerPostOpensTheMemberPage() throws Exception {
        // Two authors post, one with 30 VIP days and one with none.
        postAs("会员小雨", 30);
        postAs("阿木", 0);
        // A third account gets 12 VIP days and logs in through the launcher, so the feed is viewed
        // by neither author.
        StartFlow.user("13900000051", "secret5").extra.addProperty("vipDays", 12);
        Activity tabs = StartFlow.loginFromLauncher("13900000051", "secret5");
        FragmentActivity community = (FragmentActivity) StartFlow.tab(tabs, R.id.main_tab_community);
        ((ViewPager) community.findViewById(R.id.view_pager)).setCurrentItem(1);
        NewCardFragment feed = null;
        for (Fragment page : community.getSupportFragmentManager().getFragments()) {
            if (page instanceof NewCardFragment) feed = (NewCardFragment) page;
        }
        RecyclerView list = feed.getMListView();
        await(() -> badge(list, "会员小雨") != null && badge(list, "阿木") != null);
        // Only the author with VIP days gets a visible badge; the other's badge is present but
        // invisible.
        assertEquals(View.INVISIBLE, badge(list, "阿木").getVisibility());
        assertEquals(View.VISIBLE, badge(list, "会员小雨").getVisibility());

        badge(list, "会员小雨").performClick();
        // The page opened from the 30-day author's badge shows 12 days, so it reports the viewer's
        // own membership, not the author's.
        Activity page = StartFlow.next(MemberDetailWebActivity.class);
        TextView status = (TextView) page.findViewById(R.id.tv_member_status);
        await(() -> status.getText().length() > 0);
        assertEquals("VIP 剩余12天", status.getText().toString());
    }

    /** A post by a new user with that many VIP days left. */
    private static void postAs(String name, int vipDays) throws Exception {
        // Signs in a new user by that name, so the post below is made as that user; the card query
        // supplies the request's base fields, and title and content are added to it.
        StartFlow.signedIn(name).extra.addProperty("vipDays", vipDays);
        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        StartFlow.post(new JSONObject(json.buildCardQuery(1, 0, 20, false, false, 0)).put("title", name + "的帖子")
                .put("content", "你好").toString(), ApiClient.POSTED_CREATE_URL);
    }

    /** The member badge of the new feed's card by that author; null while none shows. */
    private static View badge(RecyclerView list, String author) {
        // A 5000-pixel height binds more cards than one screen would; returns null until the
        // author's card is bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.card_username);
            if (name != null && author.contentEquals(name.getText())) {
                return list.getChildAt(i).findViewById(R.id.iv_isMember);
            }
        }
        return null;
    }

    @Test
    public void hideStatusIsRefusedWithoutVip() throws Exception {
        // An empty intent and a user with no vipDays: the status says not a member, the hide
        // switch is disabled and clearing visits only shows a toast.
        MemberDetailWebActivity activity = Robolectric.buildActivity(MemberDetailWebActivity.class, new Intent()).setup().get();
        TextView status = (TextView) activity.findViewById(R.id.tv_member_status);
        await(() -> status.getText().length() > 0);
        assertEquals("您还不是会员", status.getText().toString());
        assertFalse(((Switch) activity.findViewById(R.id.switch_member_hide)).isEnabled());

        activity.findViewById(R.id.btn_member_clear_visit).performClick();
        await(() -> "开通会员后才能使用此功能".equals(ShadowToast.getTextOfLatestToast()));
    }
}
