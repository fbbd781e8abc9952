/*
 * Shows a short toast on the application context, handing the work to the application's
 * runOnUiThread so callers on any thread use one path.
 */
package com.android.lesdo.utilcode.util;

import android.widget.Toast;

import com.dorrotro.android.data.Application;

/**
 * Short toasts on the application context, safe from any thread.
 */
public class ToastUtil {

    public static void show(final String text) {
        final Application application = Application.getInstance();
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both older names just call show.
     */
    public static void showToast(String text) {
        show(text);
    }

    public static void showShort(String text) {
        show(text);
    }
}
