/*
 * Opens a live room for a fresh anchor on the local server, signs the app in as a second user,
 * hosts the live list fragment in a bare activity and checks that clicking the anchor's card
 * starts the audience screen for that anchor.
 */
package com.android.lesdo.lvb.list;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.AudienceActivity2;
import com.android.lesdo.server.LiveArea;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.android.lesdo.activity.StartFlow.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live list shows the rooms that are live; tapping one opens the audience room of its anchor.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void liveRoomIsListedAndOpensTheAudienceRoom() throws Exception {
        User anchor = LocalServer.state().newUser();
        anchor.name = "列表主播";
        // Puts the anchor on the air, so the server's room list holds the card the test looks for.
        LiveArea.get().openRoom(anchor, "聊天", 0);
        User viewer = LocalServer.state().newUser();
        LocalServer.state().newToken(viewer);
        // The viewer's id and token go into the app's session singleton, so the list request is
        // made as a signed-in user.
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.userId = viewer.userID;
        session.token = viewer.token;

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its RecyclerView exists for the lookup
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LVBListFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_live_list);
        await(() -> findCard(list, "列表主播") != null);

        findCard(list, "列表主播").findViewById(R.id.rl_root).performClick();
        // Robolectric records started activities instead of launching them; the next one is the
        // intent the click fired.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AudienceActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals(anchor.userID, started.getStringExtra("EXTRA_USERID"));
    }

    private static android.view.View findCard(RecyclerView list, String name) {
        // Laying out over 1080 by 1920 makes the RecyclerView bind only the rows that fit, and
        // only those are searched; null while no bound row has the name, so it can serve as an
        // await condition.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_name);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
