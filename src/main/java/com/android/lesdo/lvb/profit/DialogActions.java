package com.android.lesdo.lvb.profit;

import android.app.Dialog;
import android.view.View;

/**
 * What the buttons of the income dialogs do; DialogClickListener forwards to it.
 */
abstract class DialogActions {

    abstract void handleClick(Dialog dialog, int position, View view);

    static void dismiss(Dialog dialog, View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
