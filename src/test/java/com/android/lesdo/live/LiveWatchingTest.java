package com.android.lesdo.live;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.model.GiftInfo;
import com.android.lesdo.live.view.LiveSendGiftLayout;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Watching a live: a viewer enters an anchor's room, sees the anchor and the viewers, and sends a
 * gift that is paid with his coins.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWatchingTest {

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
        // on wifi, so the room does not ask before playing
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    @Test
    public void viewerEntersTheRoomAndSendsAGift() throws Exception {
        LiveArea.setCoins(viewer, 100);
        AudienceActivity2 room = Robolectric.buildActivity(AudienceActivity2.class,
                AudienceActivity2.startIntent(RuntimeEnvironment.getApplication(), anchor.userID)).setup().get();

        await(() -> "主播小美".equals(((TextView) room.findViewById(R.id.master_name)).getText().toString()));
        assertEquals(1, ((RecyclerView) room.findViewById(R.id.rl_live_users)).getAdapter().getItemCount());

        GiftInfo.GiftListBean rose = null;
        for (GiftInfo.GiftListBean gift : room.giftListBeanList) {
            if (gift.getGiftId() == 2) {
                rose = gift;
            }
        }
        room.onSendGiftBtnClick(rose, 1);
        await(() -> LiveArea.coins(viewer) == 90 && room.getCoinNum() == 90);
        assertEquals(10, LiveArea.get().room(anchor.userID).historyCoinNum);
    }

    @Test
    public void chatLineReachesTheRoom() throws Exception {
        java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.rong.imlib.IMServer.addPeer(anchor.userID, (message, left) -> {
            if (message.getContent() instanceof com.android.lesdo.im.message.RoomTextMessage) {
                heard.add(((com.android.lesdo.im.message.RoomTextMessage) message.getContent()).getTextContent());
            }
            return true;
        });
        io.rong.imlib.IMServer.joinRoom(anchor.userID, anchor.userID);
        // logged in as the app does it: the IM connection comes up first
        com.dorrotro.android.data.Application.getInstance().onLogin();
        await(() -> io.rong.imlib.RongIMClient.getInstance().getCurrentConnectionStatus()
                == io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        AudienceActivity2 room = Robolectric.buildActivity(AudienceActivity2.class,
                AudienceActivity2.startIntent(RuntimeEnvironment.getApplication(), anchor.userID)).setup().get();
        await(() -> io.rong.imlib.IMServer.isInRoom(viewer.userID, anchor.userID));

        room.findViewById(R.id.iv_live_chat).performClick();
        ((android.widget.EditText) room.findViewById(R.id.editTextMessage)).setText("晚上好");
        room.findViewById(R.id.buttonSendMessage).performClick();
        await(() -> heard.contains("晚上好"));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
