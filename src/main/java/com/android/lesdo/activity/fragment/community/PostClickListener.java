/*
 * Forwards a click on the post button to TopicCardFragment.onPostClick, wrapped in the click trace
 * engine's enter and exit hooks.
 */
package com.android.lesdo.activity.fragment.community;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PostClickListener implements View.OnClickListener {
    private final TopicCardFragment fragment;

    PostClickListener(TopicCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The fragment call sits between the two hooks, so the traced click covers it.
        fragment.onPostClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
