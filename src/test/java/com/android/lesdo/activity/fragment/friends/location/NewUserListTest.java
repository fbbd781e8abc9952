package com.android.lesdo.activity.fragment.friends.location;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.android.lesdo.R;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.UserSession;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new users page lists the server's users (newest first, not me); a user opens her profile,
 * where following and blacklisting reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserListTest {

    private User me;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void login() {
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.lesdo.sns.playstore.chuck.provider");
        me = LocalServer.state().newUser();
        me.name = "我";
        LocalServer.state().newToken(me);
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.userId = me.userID;
        session.token = me.token;
        session.deviceId = "device-1";
    }

    @Test
    public void newUserOpensProfileToFollowUnfollowBlockAndUnblock() throws Exception {
        User her = LocalServer.state().newUser();
        her.name = "小美";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final NewUserFragment page = new NewUserFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor(() -> !page.userItems.isEmpty());

        // newest account first, and I am not in my own list
        assertEquals(her.userID, page.userItems.get(0).mBaseInfo.userID);
        for (int i = 0; i < page.userItems.size(); i++) {
            assertFalse(me.userID.equals(page.userItems.get(i).mBaseInfo.userID));
        }
        GridView grid = page.getView().findViewById(R.id.location_grid);
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ProfileGuestAdvancedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(her.userID, open.getStringExtra("targetid"));

        ProfileGuestAdvancedActivity profile = Robolectric.buildActivity(ProfileGuestAdvancedActivity.class, open).setup().get();
        waitFor(() -> profile.findViewById(R.id.btn_profile_follow).isShown());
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
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
