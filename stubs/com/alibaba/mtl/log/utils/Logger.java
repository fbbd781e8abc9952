// Stand-in for Alibaba UT analytics' logger (com.alibaba.mtl.log, not served): writes to the Android log.
package com.alibaba.mtl.log.utils;

import android.util.Log;

import java.util.Arrays;

public class Logger {
    public static void log(String msg, Object... args) {
        Log.d("UTAnalytics", msg + " " + Arrays.toString(args));
    }
}
