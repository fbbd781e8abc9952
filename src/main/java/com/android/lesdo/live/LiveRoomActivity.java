/*
 * Supplies the settings both live rooms share to the Zego base activity: the loading text, the
 * room layout, the network check and the room ids taken from the enter reply. The play and publish
 * hooks are left empty here, so they do nothing unless a subclass overrides them.
 */
package com.android.lesdo.live;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.android.lesdo.R;
import com.android.lesdo.live.zego.BaseZegoLiveActivity;
import com.android.lesdo.live.zego.ViewLive;
import com.android.lesdo.util.LogUtil;

/**
 * What the two rooms have alike: the audience's (AudienceActivity2) and the anchor's (LiveActivity2)
 * on the same room layout, the chat room and Zego room ids from the enter reply, and the wifi check.
 */
public abstract class LiveRoomActivity extends BaseZegoLiveActivity {

    @Override
    public int getLayoutId() {
        return R.id.rl_audience_live;
    }

    @Override
    protected String getLoadProgressText() {
        return getString(R.string.live_entering);
    }

    @Override
    protected int getLiveTimes() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean isCheckDownAnim() {
        return false;
    }

    @Override
    protected boolean isWifi() {
        // Falls back to false when there is no connectivity service or no active network; a mobile
        // or any other connection type also gives false.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    protected boolean liveFinishVisi() {
        // Requires the current layout to contain rl_live_finish. The answer follows its
        // visibility, so GONE and INVISIBLE both count as not shown.
        return findViewById(R.id.rl_live_finish).getVisibility() == View.VISIBLE;
    }

    @Override
    protected void initRoomIdAndUrl() {
        // Reads enterLiveInfo, so it must run after the enter reply has been stored. roomId takes
        // the chat room id and zRoomId the Zego room id.
        roomId = enterLiveInfo.getRongChatRoomId();
        zRoomId = enterLiveInfo.getZegoLiveId();
    }

    @Override
    protected void initPlayConfigs(ViewLive freeViewLive, String streamID) {
    }

    @Override
    protected void initPublishConfigs() {
    }

    @Override
    protected void beforePublish() {
    }

    @Override
    protected void afterPublish() {
    }

    @Override
    protected void onDisconnected() {
        // Only logs; no reconnect is started here.
        LogUtil.info("IM disconnected");
    }
}
