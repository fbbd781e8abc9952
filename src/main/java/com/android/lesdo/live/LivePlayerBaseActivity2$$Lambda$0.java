/*
 * Routes a click on any view it is attached to into handleNewClick on the held
 * LivePlayerBaseActivity2. The call is wrapped in NBSEventTraceEngine enter and exit calls so the
 * click is recorded as a traced event.
 */
package com.android.lesdo.live;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LivePlayerBaseActivity2$$Lambda$0 implements View.OnClickListener {
    private final LivePlayerBaseActivity2 activity;

    LivePlayerBaseActivity2$$Lambda$0(LivePlayerBaseActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.handleNewClick(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
