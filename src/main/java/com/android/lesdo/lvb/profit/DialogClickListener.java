/*
 * Passes a click on to DialogActions.handleClick, together with the dialog and position fixed when
 * this listener was built. The call is wrapped in the NBS trace enter and exit calls.
 */
package com.android.lesdo.lvb.profit;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DialogClickListener implements View.OnClickListener {

    private final DialogActions handler;
    private final Dialog dialog;
    /**
     * Passed unchanged to handleClick, so one handler can tell apart the listeners built for the
     * same dialog.
     */
    private final int position;

    DialogClickListener(final DialogActions handler, final Dialog dialog, final int position) {
        this.handler = handler;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        handler.handleClick(dialog, position, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
