package com.android.lesdo.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StaticWebActivity$3 implements View.OnClickListener {
    final StaticWebActivity activity;

    StaticWebActivity$3(StaticWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Share data is filled from the current url before the popup shows, so the popup reflects
        // this page.
        this.activity.fillShareData(this.activity.url);
        this.activity.showSharePopupWindow();
        NBSEventTraceEngine.onClickEventExit();
    }
}
