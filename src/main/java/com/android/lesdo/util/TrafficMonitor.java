/*
 * Samples the bytes the app's uid has sent, waits one second on the main looper, and passes the
 * difference in kilobytes to the callback on the main thread.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

/**
 * Measures the app's upload speed over one second (kb/s).
 */
public class TrafficMonitor {

    public interface SpeedCallback {
        void callback(long speed);
    }

    private static final TrafficMonitor INSTANCE = new TrafficMonitor();

    public static TrafficMonitor getInstance() {
        return INSTANCE;
    }

    public void measureSpeed(Context context, final SpeedCallback callback) {
        final int uid = context.getApplicationInfo().uid;
        final long start = TrafficStats.getUidTxBytes(uid);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                long sent = TrafficStats.getUidTxBytes(uid) - start;
                // A negative difference becomes 0. Integer division means 51200 bytes report 50,
                // and anything under 1024 reports 0.
                callback.callback(Math.max(0, sent) / 1024);
            }
        }, 1000);
    }
}
