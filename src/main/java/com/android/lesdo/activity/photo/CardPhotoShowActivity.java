/*
 * Shows card images full screen. PhotoActivity reads the photo list from the launching Intent and
 * calls fillContainer, which puts a PhotoCommonCardFragment for that list into the layout's
 * container. The other overrides report lifecycle events to the NBS agent around the superclass
 * calls.
 */
package com.android.lesdo.activity.photo;

import android.os.Bundle;

import com.android.lesdo.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

@NBSInstrumented
public class CardPhotoShowActivity extends PhotoActivity implements TraceFieldInterface {//  卡片大图展示


    @Override
    protected void fillContainer(ArrayList<String> pids, int index, int size) {
        // replace rather than add keeps a single viewer fragment in R.id.contenter if this is ever
        // called again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenter, PhotoCommonCardFragment.newInstance(pids, index, size))
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts only after super.onCreate returns, and by then init has already committed
        // the fragment.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
