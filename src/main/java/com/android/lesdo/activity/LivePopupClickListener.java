/*
 * Forwards each click to a handler on the held LiveTabActivity. The handler receives the popup
 * window captured at construction as well as the clicked view. The call is bracketed by
 * NBSEventTraceEngine enter and exit calls.
 */
package com.android.lesdo.activity;

import android.view.View;

import com.android.lesdo.view.StartLivePopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LivePopupClickListener implements View.OnClickListener {
    private final LiveTabActivity activity;
    /**
     * Popup passed through unchanged to the activity handler on every click.
     */
    private final StartLivePopupWindow popupWindow;

    LivePopupClickListener(LiveTabActivity activity, StartLivePopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity._lambda$showPopup$3$LiveTabActivity(popupWindow, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
