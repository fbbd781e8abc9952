// Stand-in for Zego LiveRoom SDK (com.zego.zegoliveroom.callback.IZegoLivePlayerCallback).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamQuality;

public interface IZegoLivePlayerCallback {
    void onPlayStateUpdate(int stateCode, String streamID);

    void onPlayQualityUpdate(String streamID, ZegoStreamQuality streamQuality);

    void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

    void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomID);

    void onVideoSizeChangedTo(String streamID, int width, int height);
}
