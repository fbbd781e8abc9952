package com.android.lesdo.util;

import android.view.Window;

import java.lang.reflect.Method;

/**
 * MIUI status bar helpers: the MIUI version from the system property, and MIUI's own
 * dark-icon flag for the status bar.
 */
public class MiuiUtils {

    /** True on MIUI V4 and later ("ro.miui.ui.version.name" = "V4", "V5", ...). */
    public static boolean isMiuiVersionAtLeast4() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        if (name == null || !name.startsWith("V")) {
            return false;
        }
        try {
            return Integer.parseInt(name.substring(1)) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Turns MIUI's dark status bar icons on or off; does nothing off MIUI. */
    public static void setStatusBarDarkMode(Window window, boolean darkMode) {
        if (window == null) {
            return;
        }
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            // not MIUI
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
