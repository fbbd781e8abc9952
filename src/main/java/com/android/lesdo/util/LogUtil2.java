/*
 * Writes Logcat lines under a tag the caller passes; the debug aliases forward to debug, and
 * String.valueOf turns a null message into the text "null".
 */
package com.android.lesdo.util;

import android.util.Log;

/**
 * Logcat logging under the caller's own tag.
 */
public class LogUtil2 {

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void b(String tag, String message) {
        debug(tag, message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
