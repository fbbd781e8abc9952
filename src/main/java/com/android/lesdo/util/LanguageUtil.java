package com.android.lesdo.util;

import android.content.Context;
import android.text.TextUtils;

import com.dorrotro.android.data.Application;

import java.util.Locale;

/**
 * The language sent as "lang" with each command: the one chosen in the app (preference
 * "localLanguage"), or the device's when that is "system".
 */
public class LanguageUtil {

    public static final String SYSTEM = "system";

    /**
     * @param stored the "localLanguage" preference: "system", "zh_CN", "zh_TW" or "en"
     * @return "zh_CN", "zh_TW" or "en"
     */
    public static String getLanguageCode(String stored) {
        Locale locale;
        if (TextUtils.isEmpty(stored) || SYSTEM.equals(stored)) {
            locale = Locale.getDefault();
        } else {
            String[] parts = stored.split("[_-]");
            locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }
        if ("zh".equals(locale.getLanguage())) {
            String country = locale.getCountry();
            return ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) ? "zh_TW" : "zh_CN";
        }
        return "en";
    }

    public static String convertLanguage(String stored) {
        return getLanguageCode(stored);
    }

    public static String getLanguageType(String stored) {
        return getLanguageCode(stored);
    }

    /**
     * The language for the current "localLanguage" preference.
     */
    public static String getLanguage() {
        return getLanguageCode(Application.getInstance().getSharedPreferences("lesdo", Context.MODE_PRIVATE)
                .getString("localLanguage", SYSTEM));
    }
}
