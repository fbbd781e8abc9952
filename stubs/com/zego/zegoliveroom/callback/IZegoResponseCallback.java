// Stand-in for Zego LiveRoom SDK (com.zego.zegoliveroom.callback.IZegoResponseCallback).
package com.zego.zegoliveroom.callback;

public interface IZegoResponseCallback {
    void onResponse(int result, String fromUserID, String fromUserName);
}
