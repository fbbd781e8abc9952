// Stand-in for Zego LiveRoom SDK (com.zego.zegoavkit2.ZegoStreamExtraPlayInfo): extra pull addresses of a stream.
package com.zego.zegoavkit2;

public class ZegoStreamExtraPlayInfo {
    public String[] rtmpUrls;
}
