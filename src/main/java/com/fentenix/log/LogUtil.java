/*
 * Thin logcat wrappers: debug and info pass the tag and message on unchanged.
 */
package com.fentenix.log;

import android.util.Log;

/**
 * The SDK's logcat helper.
 */
public class LogUtil {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
