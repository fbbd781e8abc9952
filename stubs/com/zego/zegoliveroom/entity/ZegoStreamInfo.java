// Stand-in for Zego LiveRoom SDK (com.zego.zegoliveroom.entity.ZegoStreamInfo).
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID;
    public String userName;
    public String streamID;
    public String extraInfo;
}
