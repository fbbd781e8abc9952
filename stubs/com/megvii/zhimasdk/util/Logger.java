// Stand-in for the Megvii Zhima SDK's Logger (not served): writes to the Android log.
package com.megvii.zhimasdk.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
