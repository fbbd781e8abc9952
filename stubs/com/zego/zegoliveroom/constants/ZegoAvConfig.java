// Stand-in for Zego LiveRoom SDK (com.zego.zegoliveroom.constants.ZegoAvConfig): the video preset of a level.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    private static final int[][] SIZES = {{320, 240}, {352, 288}, {640, 360}, {960, 540}, {1280, 720}, {1920, 1080}};
    private int encodeWidth;
    private int encodeHeight;
    private int captureWidth;
    private int captureHeight;

    public ZegoAvConfig(int level) {
        int[] size = SIZES[Math.max(0, Math.min(level, SIZES.length - 1))];
        encodeWidth = captureWidth = size[0];
        encodeHeight = captureHeight = size[1];
    }

    public int getVideoEncodeResolutionWidth() {
        return encodeWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return encodeHeight;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }
}
