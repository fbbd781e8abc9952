/*
 * Forwards each static call unchanged to the matching CommonHelper method, so screens that use
 * these names and those that call CommonHelper directly get the same results; it keeps no state of
 * its own.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * The helpers of CommonHelper under the names some screens call them by.
 */
public class CommonUtil {

    /**
     * The name differs from its target: this goes to CommonHelper.buildImageUrlPlain.
     */
    public static String getImageUrl(String key) {
        return CommonHelper.buildImageUrlPlain(key);
    }

    public static String buildAvatarUrl(String key) {
        return CommonHelper.buildAvatarUrl(key);
    }

    public static String buildCard320UrlNoCrop(String key) {
        return CommonHelper.buildCard320UrlNoCrop(key);
    }

    public static int dpToPx(Context context, int dp) {
        return CommonHelper.dpToPx(context, dp);
    }

    /**
     * This Resources overload returns a float and calls CommonHelper.dpToPxFloat, just like
     * dpToPxFloat below, so the two give the same value.
     */
    public static float dpToPx(Resources resources, float dp) {
        return CommonHelper.dpToPxFloat(resources, dp);
    }

    public static float dpToPxFloat(Resources resources, float dp) {
        return CommonHelper.dpToPxFloat(resources, dp);
    }

    public static int getScreenHeight(Context context) {
        return CommonHelper.getScreenHeight(context);
    }

    public static boolean isHuawei() {
        return CommonHelper.isHuawei();
    }

    public static String getBrand() {
        return CommonHelper.getBrand();
    }

    public static String formatTime(Long millis) {
        return CommonHelper.formatTime(millis);
    }
}
