package com.fentenix.ui.resource;

import android.content.Context;

/**
 * The SDK looks its resources up by name in the host app's package.
 */
public class ResourceUtil {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
