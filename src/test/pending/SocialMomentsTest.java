package com.android.lesdo.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.social.activity.SocialActivity;
import com.android.lesdo.social.activity.SocialDetailActivity;
import com.android.lesdo.social.activity.SocialLikeListActivity;
import com.android.lesdo.util.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Social moments: everyone's moments are listed; following an author brings their moments into the
 * friends' tab; a like counts once and its liker shows in the post's likers list.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialMomentsTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void followLikeAndSeeLikers() throws Exception {
        com.android.lesdo.server.User me = LocalServer.state().newUser();
        me.name = "我";
        LocalServer.state().newToken(me);
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.userId = me.userID;
        session.token = me.token;

        SocialActivity activity = Robolectric.buildActivity(SocialActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        RecyclerView friends = waitForList(pager, 0, 0);
        assertEquals(0, friends.getAdapter().getItemCount());

        pager.setCurrentItem(1);
        RecyclerView everyone = waitForList(pager, 1, 1);
        View first = everyone.getChildAt(0);
        String author = ((TextView) first.findViewById(R.id.tv_name)).getText().toString();
        first.findViewById(R.id.tv_not_attention).performClick();
        idleUntil(() -> first.findViewById(R.id.tv_attention).getVisibility() == View.VISIBLE);

        first.findViewById(R.id.heart_button).performClick();
        idleUntil(() -> "1".contentEquals(((TextView) first.findViewById(R.id.tv_like_num)).getText()));

        pager.setCurrentItem(0);
        friends.getAdapter();
        // a fresh friends' list after following shows the author's moments only
        SocialActivity again = Robolectric.buildActivity(SocialActivity.class).setup().get();
        RecyclerView friendsNow = waitForList(again.findViewById(R.id.view_pager), 0, 1);
        for (int i = 0; i < friendsNow.getChildCount(); i++) {
            assertEquals(author, ((TextView) friendsNow.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }

        first.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocialDetailActivity.class.getName(), detail.getComponent().getClassName());
        Intent likers = new Intent(RuntimeEnvironment.getApplication(), SocialLikeListActivity.class)
                .putExtra("socialId", detail.getStringExtra("socialId"));
        SocialLikeListActivity list = Robolectric.buildActivity(SocialLikeListActivity.class, likers).setup().get();
        RecyclerView likerRows = list.findViewById(R.id.recycler_view);
        idleUntil(() -> likerRows.getAdapter().getItemCount() == 1);
    }

    private static RecyclerView waitForList(ViewPager pager, int page, int atLeast) throws Exception {
        AtomicReference<RecyclerView> found = new AtomicReference<>();
        idleUntil(() -> {
            View root = pager.getChildAt(page);
            RecyclerView list = root == null ? null : root.findViewById(R.id.recycler_view);
            found.set(list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast;
        });
        return found.get();
    }

    interface Check {
        boolean ok();
    }

    private static void idleUntil(Check check) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.ok()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out", check.ok());
    }

}
