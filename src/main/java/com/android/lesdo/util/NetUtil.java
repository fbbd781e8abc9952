/*
 * Reports on the active network, looked up through ConnectivityManager on each call: a Wi-Fi
 * check, and a label that getNetString derives from the network's type and mobile subtype.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of network the device is on, as the live protocol reports it ("wifi", "4g", "3g", "2g").
 */
public class NetUtil {

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetString(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any subtype not listed, including an unknown one, is reported as "3g", so the default
        // covers every connected network that is neither Wi-Fi nor a listed mobile type.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            default:
                return "3g";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
