/*
 * Passes a click on to onNoMultiClick only if more than two seconds have passed since the last
 * accepted click on any view with the same id.
 */
package com.android.lesdo.view;

import android.util.SparseArray;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 防止重复点击
 */
@NBSInstrumented
public abstract class NoMultiClickListener implements View.OnClickListener {

    // 两次点击最小的间隔
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    // 各控件最近一次被点击的时间
    private static SparseArray<Long> lastClickViewArray = new SparseArray<>();

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        long currentTime = System.currentTimeMillis();
        // The time map is static and shared by every listener. Rejected clicks don't reset it, so
        // with clicks at 1000 and 2500 ms, the second click is dropped.
        if (currentTime - (long) lastClickViewArray.get(v.getId(), -1L) > MIN_CLICK_DELAY_TIME) {
            lastClickViewArray.put(v.getId(), currentTime);
            onNoMultiClick(v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public abstract void onNoMultiClick(View view);
}
