package com.android.lesdo.utilcode.util;

import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.dorrotro.android.data.Application;

/**
 * Screen sizes read through the application's resources, so no Context is needed.
 */
public class ScreenUtil {

    public static int getStatusBarHeight() {
        return getSystemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getSystemDimen("navigation_bar_height");
    }

    /** A navigation bar is shown when the device has neither a menu key nor a back key. */
    public static boolean hasNavigationBar() {
        boolean hasMenuKey = ViewConfiguration.get(Application.getInstance()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    public static int getScreenWidth() {
        return Application.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    private static int getSystemDimen(String name) {
        Resources resources = Application.getInstance().getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
