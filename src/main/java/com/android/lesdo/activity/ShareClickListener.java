/*
 * On each click, fills the activity's share data from its current url field and then shows the
 * share popup, so the data is set before the popup opens; NBSEventTraceEngine traces the click.
 */
package com.android.lesdo.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShareClickListener implements View.OnClickListener {
    final YouKuWebActivity activity;

    ShareClickListener(YouKuWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.fillShareData(activity.url);
        activity.showSharePopupWindow();
        NBSEventTraceEngine.onClickEventExit();
    }
}
