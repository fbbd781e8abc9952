/*
 * Thin toast wrappers: each call builds a new Toast with the given context and shows it, short or
 * long.
 */
package com.fentenix.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The SDK's toasts.
 */
public class ToastUtil {
    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
