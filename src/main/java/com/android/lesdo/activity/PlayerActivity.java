/*
 * Activity with no UI of its own that reports its lifecycle to the NBS monitoring agent. Each
 * overridden hook notifies the trace engine or the application state monitor, using the class name
 * as the key, and then defers to the superclass.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Deprecated
@NBSInstrumented
public class PlayerActivity extends Activity implements TraceFieldInterface{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tracing starts after super.onCreate and is keyed by the runtime class name, so
		// subclasses are reported under their own names.
		NBSTraceEngine.startTracing(getClass().getName());
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
			// Post-create and post-resume events are recorded before the superclass handles them.
			NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		 		 super.onPostCreate(savedInstanceState);
			  		}
	@Override
	public void onPostResume() {
			NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		 		 super.onPostResume();
			  		}
	/**
	 * Start and stop are reported to the application state monitor before super runs, so the
	 * monitor sees each transition as it begins.
	 */
	@Override
	public void onStart() {NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
	 		 super.onStart();
		  		}
	@Override
	public void onStop() {NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
	 		 super.onStop();
		  		}
}
