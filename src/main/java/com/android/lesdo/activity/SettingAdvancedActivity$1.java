package com.android.lesdo.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SettingAdvancedActivity$1 implements View.OnClickListener {
    /**
     * The NBS enter and exit calls bracket the handler for click tracing; the click opens the
     * server-change dialog.
     */
    final SettingAdvancedActivity activity;

    SettingAdvancedActivity$1(SettingAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.showDialogForChangeServer();
        NBSEventTraceEngine.onClickEventExit();
    }
}
