/*
 * Dismisses the dialog it was built with through the static DialogActions.dismiss, passing the
 * clicked view along. The call sits between the NBS trace enter and exit calls.
 */
package com.android.lesdo.lvb.profit;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DismissClickListener implements View.OnClickListener {

    private final Dialog dialog;

    DismissClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        DialogActions.dismiss(dialog, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
