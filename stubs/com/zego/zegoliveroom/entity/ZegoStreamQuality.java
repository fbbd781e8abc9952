// Stand-in for Zego LiveRoom SDK (com.zego.zegoliveroom.entity.ZegoStreamQuality).
package com.zego.zegoliveroom.entity;

public class ZegoStreamQuality {
    public int quality;
    public double videoFPS;
    public double videoBitrate;
    public double audioBitrate;
}
