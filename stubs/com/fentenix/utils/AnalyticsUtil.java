/*
 * Stand-in for the fentenix auth SDK's analytics tracker (an outside service): events are only
 * written to logcat.
 */
package com.fentenix.utils;

import android.util.Log;

public class AnalyticsUtil {
    public static void onEvent(String event) {
        Log.d("AnalyticsUtil", event);
    }
}
