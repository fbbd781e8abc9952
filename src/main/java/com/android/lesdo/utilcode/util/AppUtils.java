/*
 * Reads and writes single values in the "lesdo" preferences through one shared instance, fetching
 * the preferences on each call.
 */
package com.android.lesdo.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrotro.android.data.Application;

/**
 * Small values kept across starts, in the app's preferences file "lesdo".
 */
public class AppUtils {

    private static final AppUtils INSTANCE = new AppUtils();

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Application.getInstance().getSharedPreferences("lesdo", Context.MODE_PRIVATE);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background; a read right after it in the same process
        // already sees the new value.
        prefs().edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return prefs().getLong(key, 0L);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
