// Stand-in for Zego LiveRoom SDK (com.zego.zegoliveroom.callback.IZegoEndJoinLiveCallback).
package com.zego.zegoliveroom.callback;

public interface IZegoEndJoinLiveCallback {
    void onEndJoinLive(int result, String roomID);
}
