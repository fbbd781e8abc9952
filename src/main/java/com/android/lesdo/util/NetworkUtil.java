/*
 * Answers two device checks: whether a network is connected right now, and whether the app may
 * draw over other apps.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Whether the app may draw over other apps; always so before Android 6.
     */
    public static boolean isOverlayPermissionGranted(Context context) {
        // The short-circuit means Settings.canDrawOverlays, added in Android 6, is never called on
        // older devices.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
