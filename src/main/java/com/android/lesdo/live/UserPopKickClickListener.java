package com.android.lesdo.live;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards a click to onUserPopKickClick together with the string given at construction.
 */
@NBSInstrumented
final class UserPopKickClickListener implements View.OnClickListener {
    private final LivePlayerBaseActivity2 activity;
    private final String value;

    UserPopKickClickListener(LivePlayerBaseActivity2 activity, String str) {
        this.activity = activity;
        // Captured once, so every click passes the same value.
        this.value = str;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.onUserPopKickClick(this.value, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
