package com.android.lesdo.activity.fragment.friends.location;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.lesdo.R;
import com.android.lesdo.activity.StartFlow;
import com.android.lesdo.activity.FriendsTabActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.lvb.list.LVBSingleListActivity;
import com.android.lesdo.server.LiveArea;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.social.activity.NearSocialActivity;
import com.android.lesdo.util.LocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friends tab after a login: the new users page lists the server's users (newest first, not
 * me); a user opens her profile (headed by her ID), where following and blacklisting reach the
 * server. The nearby page lists the moments and the users near the locations the server stored
 * (a moment opens its page), the online page only users with a session; the nearby page's banner
 * opens the live list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserListTest extends StartFlow.LoggedOut {

    @Test
    public void newUserOpensProfileToFollowUnfollowBlockAndUnblock() throws Exception {
        User her = LocalServer.state().newUser();
        her.name = "小美";
        // her album holds one photo she uploaded
        com.google.gson.JsonObject photo = new com.google.gson.JsonObject();
        photo.addProperty("path", "her-photo");
        photo.addProperty("auth", "2");
        photo.addProperty("cover", true);
        her.extra.add("photos", new com.google.gson.JsonArray());
        her.extra.getAsJsonArray("photos").add(photo);
        User me = StartFlow.user("13800001511", "people1");
        FragmentActivity tab = (FragmentActivity) StartFlow.tab(StartFlow.loginFromLauncher("13800001511", "people1"), R.id.main_tab_friends);
        final NewUserFragment page = (NewUserFragment) page(tab, NewUserFragment.class);
        waitFor(() -> !page.userItems.isEmpty());

        // newest accounts first, and I am not in my own list
        int at = -1;
        for (int i = 0; i < page.userItems.size(); i++) {
            String id = page.userItems.get(i).mBaseInfo.userID;
            assertFalse(me.userID.equals(id));
            assertTrue(i == 0 || Long.parseLong(page.userItems.get(i - 1).mBaseInfo.userID) > Long.parseLong(id));
            at = her.userID.equals(id) ? i : at;
        }
        GridView grid = page.getView().findViewById(R.id.location_grid);
        grid.performItemClick(null, at, at);
        ProfileGuestAdvancedActivity profile = (ProfileGuestAdvancedActivity) StartFlow.next(ProfileGuestAdvancedActivity.class);
        assertEquals(her.userID, profile.getIntent().getStringExtra("targetid"));
        waitFor(() -> profile.findViewById(R.id.btn_profile_follow).isShown());
        waitFor(() -> profile.findViewById(R.id.iv_item1).isShown());
        // her album's cover shows above the photos once they are loaded
        waitFor(() -> profile.findViewById(R.id.iv_bg).isShown());
        String card = ((TextView) profile.findViewById(R.id.profile_content)).getText().toString();
        assertTrue(card, card.startsWith("ID:" + her.userID + "\n"));
        profile.findViewById(R.id.btn_profile_follow).performClick();
        waitFor(() -> me.follows.contains(her.userID) && shows(profile, R.string.profile_unfollow));
        // the same button now unfollows, then follows again
        profile.findViewById(R.id.btn_profile_follow).performClick();
        waitFor(() -> !me.follows.contains(her.userID) && shows(profile, R.string.profile_follow));
        profile.findViewById(R.id.btn_profile_follow).performClick();
        waitFor(() -> me.follows.contains(her.userID) && shows(profile, R.string.profile_unfollow));

        profile.findViewById(R.id.title_right_btn).performClick();
        android.widget.PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.profile_black).performClick();
        waitFor(() -> me.extra.has("blacklist") && me.extra.getAsJsonArray("blacklist").size() == 1);
        assertEquals(her.userID, me.extra.getAsJsonArray("blacklist").get(0).getAsString());
        assertFalse(me.follows.contains(her.userID));
        waitFor(() -> "取消拉黑".equals(blackEntry(profile)));
        // the same entry of a fresh menu takes her off the blacklist
        profile.findViewById(R.id.title_right_btn).performClick();
        more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.profile_black).performClick();
        waitFor(() -> me.extra.getAsJsonArray("blacklist").size() == 0);
    }

    @Test
    public void nearbyListsMomentsAndUsersByTheirStoredLocationsAndOnlineOnlyUsersWithASession() throws Exception {
        User me = StartFlow.user("13800001512", "people2");
        User near = LocalServer.state().newUser();
        near.name = "近";
        LocalServer.state().newToken(near);
        at(near, 31.2310, 121.4740);
        User far = LocalServer.state().newUser();
        far.name = "远";
        at(far, 39.9042, 116.4074);
        FriendsTabActivity tab = (FriendsTabActivity) StartFlow.tab(StartFlow.loginFromLauncher("13800001512", "people2"), R.id.main_tab_friends);
        shadowOf(Looper.getMainLooper()).idle();
        NearFragment nearby = (NearFragment) page(tab, NearFragment.class);
        OnLineFragment online = (OnLineFragment) page(tab, OnLineFragment.class);

        // the location client reports my fix; it reaches the server and the nearby page reloads
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        LocationUtil.getInstance().onLocationChanged(fix);
        waitFor(() -> me.extra.has("latitude"));
        assertEquals(31.2304, me.extra.get("latitude").getAsDouble(), 1e-9);
        // pulled down (again) until a load made after the report shows: nearest first, and the moments near me
        waitFor(() -> {
            if (nearby.userItems.size() >= 2 && near.userID.equals(nearby.userItems.get(0).mBaseInfo.userID)
                    && nearby.socialItems.size() == 3) {
                return true;
            }
            nearby.reflashData();
            return false;
        });
        assertTrue(nearby.userItems.stream().skip(1).anyMatch(u -> far.userID.equals(u.mBaseInfo.userID)));
        assertEquals("0.1km", nearby.userItems.get(0).mSocialInfo.distance);

        // the moments of the catalogue's authors, nearest first, each with its author's distance from me
        assertEquals("下班路上看到的晚霞", nearby.socialItems.get(0).socialContent);
        assertEquals("4.1km", nearby.socialItems.get(2).distanceDesc);
        RecyclerView grid = nearby.getView().findViewById(R.id.location_recycler);
        waitFor(() -> laidOut(grid).findViewHolderForAdapterPosition(1) != null);
        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("T . 1.3km", ((TextView) cell.findViewById(R.id.data_grid_distance)).getText().toString());
        cell.findViewById(R.id.rl_near).performClick();
        NearSocialActivity moment = (NearSocialActivity) StartFlow.next(NearSocialActivity.class);
        assertEquals(nearby.socialItems.get(0).socialId, moment.getIntent().getStringExtra("socialId"));

        waitFor(() -> !online.userItems.isEmpty());
        boolean farOnline = false;
        boolean nearOnline = false;
        for (int i = 0; i < online.userItems.size(); i++) {
            farOnline |= far.userID.equals(online.userItems.get(i).mBaseInfo.userID);
            nearOnline |= near.userID.equals(online.userItems.get(i).mBaseInfo.userID);
        }
        assertTrue(nearOnline);
        assertFalse(farOnline);
    }

    @Test
    public void theNearbyBannerOpensTheLiveListPage() throws Exception {
        User anchor = LocalServer.state().newUser();
        anchor.name = "附近主播";
        LiveArea.get().openRoom(anchor, "聊天", 0);
        StartFlow.user("13900000081", "secret8");
        FragmentActivity friends = (FragmentActivity) StartFlow.tab(StartFlow.loginFromLauncher("13900000081", "secret8"), R.id.main_tab_friends);
        ViewGroup row = page(friends, NearFragment.class).getView().findViewById(R.id.location_banner);
        waitFor(() -> row.getChildCount() == 1 && row.getChildAt(0).getVisibility() == View.VISIBLE);

        row.getChildAt(0).performClick();
        RecyclerView lives = StartFlow.next(LVBSingleListActivity.class).findViewById(R.id.rv_live_list);
        waitFor(() -> {
            laidOut(lives);
            for (int i = 0; i < lives.getChildCount(); i++) {
                TextView name = lives.getChildAt(i).findViewById(R.id.tv_name);
                if (name != null && "附近主播".contentEquals(name.getText())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The list laid out tall enough for all its rows (the host decodes the banner's picture as a square, which takes the screen). */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static void at(User user, double latitude, double longitude) {
        // another device's report of its location
        user.extra.addProperty("latitude", latitude);
        user.extra.addProperty("longitude", longitude);
    }

    private static Fragment page(FragmentActivity tab, Class<?> type) {
        for (Fragment fragment : tab.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static boolean shows(ProfileGuestAdvancedActivity profile, int text) {
        return profile.getString(text).contentEquals(((android.widget.Button) profile.findViewById(R.id.btn_profile_follow)).getText());
    }

    /** The blacklist entry of a freshly opened "more" menu (the menu is closed again). */
    private static String blackEntry(ProfileGuestAdvancedActivity profile) {
        profile.findViewById(R.id.title_right_btn).performClick();
        android.widget.PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String text = ((android.widget.Button) more.getContentView().findViewById(R.id.profile_black)).getText().toString();
        more.dismiss();
        return text;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        StartFlow.await(condition);
    }
}
