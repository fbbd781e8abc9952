/*
 * Forwards a click on the look-social button to TopicCardFragment.onLookSocialClick, wrapped in
 * the click trace engine's enter and exit hooks.
 */
package com.android.lesdo.activity.fragment.community;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LookSocialClickListener implements View.OnClickListener {
    private final TopicCardFragment fragment;

    LookSocialClickListener(TopicCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The fragment call sits between the enter and exit hooks, so the traced click spans its
        // work.
        fragment.onLookSocialClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
