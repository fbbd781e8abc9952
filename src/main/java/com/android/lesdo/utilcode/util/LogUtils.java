/*
 * Writes an info-level Logcat line under the caller's tag, logging a null message as "null".
 */
package com.android.lesdo.utilcode.util;

import android.util.Log;

public class LogUtils {

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
