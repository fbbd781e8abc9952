package com.android.lesdo.live;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.android.lesdo.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.android.lesdo.live.LiveWatchingTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The jobs a viewer reaches from inside an anchor's room: red envelopes, the user card, treasure, cars, levels. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {

    private User anchor;
    private User viewer;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void users() {
        io.rong.imlib.IMServer.reset();
        anchor = LocalServer.state().newUser();
        anchor.name = "主播小美";
        LocalServer.state().newToken(anchor);
        viewer = LocalServer.state().newUser();
        viewer.name = "观众";
        LocalServer.state().newToken(viewer);
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.userId = viewer.userID;
        session.token = viewer.token;
        session.name = viewer.name;
        LiveArea.get().openRoom(anchor, "唱歌", 0);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    private AudienceActivity2 enterRoom(boolean im) throws Exception {
        if (im) {
            com.dorrotro.android.data.Application.getInstance().onLogin();
            await(() -> io.rong.imlib.RongIMClient.getInstance().getCurrentConnectionStatus()
                    == io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        }
        AudienceActivity2 room = Robolectric.buildActivity(AudienceActivity2.class,
                AudienceActivity2.startIntent(RuntimeEnvironment.getApplication(), anchor.userID)).setup().get();
        await(() -> "主播小美".equals(((android.widget.TextView) room.findViewById(R.id.master_name)).getText().toString()));
        if (im) {
            await(() -> io.rong.imlib.IMServer.isInRoom(viewer.userID, anchor.userID));
        }
        return room;
    }

    private static Dialog dialogWith(int id) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void viewerSendsARedEnvelopeAndGrabsIt() throws Exception {
        LiveArea.setCoins(viewer, 200);
        AudienceActivity2 room = enterRoom(true);

        room.findViewById(R.id.bonus_btn).performClick();
        dialogWith(R.id.rv_red_envelope_money_or_count).findViewById(R.id.tv_envelope_next_step).performClick(); // 100 乐豆
        Dialog count = dialogWith(R.id.tv_red_pay_immediately);
        count.findViewById(R.id.tv_envelope_next_step).performClick();   // 10 个
        count.findViewById(R.id.tv_red_pay_immediately).performClick();
        await(() -> LiveArea.coins(viewer) == 100);

        // the room hears of the envelope and its snatch button opens the envelope list
        await(() -> room.findViewById(R.id.ib_live_snatch).getVisibility() == android.view.View.VISIBLE);
        room.findViewById(R.id.ib_live_snatch).performClick();
        RecyclerView list = (RecyclerView) dialogWith(R.id.rv_red_envelope_money_or_count).findViewById(R.id.rv_red_envelope_money_or_count);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        dialogWith(R.id.ib_snatch_red_envelope).findViewById(R.id.ib_snatch_red_envelope).performClick();
        await(() -> LiveArea.coins(viewer) == 110);
    }
}
