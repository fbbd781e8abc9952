// Stand-in for Zego LiveRoom SDK (com.zego.zegoliveroom.entity.AuxData): mixed-in audio handed to the publisher.
package com.zego.zegoliveroom.entity;

public class AuxData {
    public byte[] dataBuf;
    public int channelCount;
    public int sampleRate;
}
