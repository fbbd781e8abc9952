/*
 * Persists the Zego app id and sign key in a private SharedPreferences file, behind a lazily
 * created singleton built from the application context. The id is stored as a long and the key as
 * Base64 text; when nothing has been saved, the getters return -1 and null.
 */
package com.android.lesdo.live.zego.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dorrotro.android.data.Application;

/**
 * Keeps the Zego app id and sign key between starts.
 */
public class PreferenceUtil {

    private static final String PREFS = "zego_prefs";
    private static final String KEY_APP_ID = "zego_app_id";
    private static final String KEY_APP_KEY = "zego_app_key";

    private static PreferenceUtil sInstance;

    private final SharedPreferences prefs;

    private PreferenceUtil() {
        prefs = Application.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The method is synchronized, so threads that race on the first call still share a single
     * instance.
     */
    public static synchronized PreferenceUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PreferenceUtil();
        }
        return sInstance;
    }

    public void setAppId(long appId) {
        prefs.edit().putLong(KEY_APP_ID, appId).apply();
    }

    public long getAppId() {
        return prefs.getLong(KEY_APP_ID, -1);
    }

    public void setAppKey(byte[] key) {
        // NO_WRAP keeps the encoded key on one line without line breaks; passing a null key puts
        // null, which SharedPreferences treats as removing the entry.
        prefs.edit().putString(KEY_APP_KEY, key == null ? null : Base64.encodeToString(key, Base64.NO_WRAP)).apply();
    }

    public byte[] getAppKey() {
        String key = prefs.getString(KEY_APP_KEY, null);
        return key == null ? null : Base64.decode(key, Base64.NO_WRAP);
    }
}
