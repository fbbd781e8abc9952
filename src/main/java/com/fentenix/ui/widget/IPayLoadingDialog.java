package com.fentenix.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One loading dialog at a time, shown while a request of the SDK runs.
 */
public class IPayLoadingDialog {
    private static ProgressDialog dialog;

    public static void showDialog(Activity activity, String message) {
        dismissDialog();
        dialog = ProgressDialog.show(activity, null, message);
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
