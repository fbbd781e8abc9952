/*
 * Shows album images full screen with a fragment that can save the current image to the device
 * gallery. A caller builds the launch Intent with startCreateCardPhotoShowActivity. PhotoActivity
 * then reads its extras and calls fillContainer, which installs a PhotoCreateCardFragment. The
 * lifecycle overrides report to the NBS agent around the superclass calls.
 */
package com.android.lesdo.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.lesdo.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

@NBSInstrumented
public class CreateCardPhotoShowActivity extends PhotoActivity implements TraceFieldInterface {//  相册大图展示（ 有保存功能的 ）

    @Override
    protected void fillContainer(ArrayList<String> pids, int index, int size) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenter, PhotoCreateCardFragment.newInstance(pids, index, size))
                .commit();
    }

    /**
     * Only builds the Intent, and the caller must start it. currentpid must be in pids, otherwise
     * indexOf yields -1 and pids.get below throws IndexOutOfBoundsException.
     */
    public static Intent startCreateCardPhotoShowActivity(Context context, ArrayList<String> pids, String currentpid) {
            Intent photoIntent = new Intent(context, CreateCardPhotoShowActivity.class);
            int currentIndex = pids.indexOf(currentpid);
            // PhotoActivity.init does not read this extra. It finds the index again from
            // currentpid, taking the first match, so with duplicate ids both give the first
            // position.
            photoIntent.putExtra("index", currentIndex);
            photoIntent.putExtra("size", pids.size());
            photoIntent.putStringArrayListExtra("pids", pids);
            photoIntent.putExtra("currentpid", pids.get(currentIndex));
            photoIntent.putExtra("isMain", false);
            // The check holds for any non-null context, so the returned Intent carries
            // FLAG_ACTIVITY_NEW_TASK.
            if (context instanceof Context) {
                photoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return photoIntent;
        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
