/*
 * Forwards each view click to a handler on the held ForgetPasswordActivity, with the call
 * bracketed by NBSEventTraceEngine enter and exit calls so the click is traced.
 */
package com.android.lesdo.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ForgetPasswordClickListener implements View.OnClickListener{
    /**
     * Activity whose handler receives every click; it is held for the listener's lifetime.
     */
    private final ForgetPasswordActivity activity;

    ForgetPasswordClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity._lambda$initContentView$0$ForgetPasswordActivity(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
