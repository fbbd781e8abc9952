// Stand-in for Zego LiveRoom SDK (com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo): media side-info channel, unused without video.
package com.zego.zegoavkit2.mediaside;

public class ZegoMediaSideInfo {
}
