/*
 * Each instance is tied to one user id, so a separate listener is needed for each user.
 * NBSEventTraceEngine enter and exit calls wrap the forwarded call so the click is traced.
 */
package com.android.lesdo.live;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards a click to onUserPopReportClick together with the user id given at construction.
 */
@NBSInstrumented
final class UserPopReportClickListener implements View.OnClickListener {
    private final LivePlayerBaseActivity2 activity;
    /**
     * Fixed at construction, so every click on this instance reports the same user.
     */
    private final String liveUserId;

    UserPopReportClickListener(LivePlayerBaseActivity2 activity, String liveUserId) {
        this.activity = activity;
        this.liveUserId = liveUserId;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.onUserPopReportClick(this.liveUserId, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
