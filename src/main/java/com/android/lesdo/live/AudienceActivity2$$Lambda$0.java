package com.android.lesdo.live;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards a click to the activity's handleFindViewsClick.
 */
@NBSInstrumented
final class AudienceActivity2$$Lambda$0 implements View.OnClickListener {
    private final AudienceActivity2 activity;

    AudienceActivity2$$Lambda$0(AudienceActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the handler so the trace covers just this click.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.handleFindViewsClick(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
