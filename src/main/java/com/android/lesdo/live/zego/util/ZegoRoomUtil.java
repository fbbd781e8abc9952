package com.android.lesdo.live.zego.util;

/**
 * Beauty settings of the live rooms.
 */
public class ZegoRoomUtil {

    private static final int POLISH = 1;
    private static final int WHITEN = 2;
    private static final int SHARPEN = 4;
    private static final int SKIN_WHITEN = 8;

    /**
     * The feature mask for a beauty step: 0 none, 1 polish, 2 whiten, 3 polish and whiten,
     * 4 polish and skin whiten, 5 polish, whiten and sharpen.
     */
    public static int getZegoBeauty(int index) {
        switch (index) {
            case 1:
                return POLISH;
            case 2:
                return WHITEN;
            case 3:
                return POLISH | WHITEN;
            case 4:
                return POLISH | SKIN_WHITEN;
            case 5:
                return POLISH | WHITEN | SHARPEN;
            default:
                return 0;
        }
    }
}
