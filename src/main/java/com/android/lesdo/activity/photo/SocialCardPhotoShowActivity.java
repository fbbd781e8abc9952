/*
 * Hosts the card photo viewer. The fillContainer override turns the pid list, start index and size
 * into a PhotoSocialCardFragment placed in the contenter container. The lifecycle overrides only
 * report create, resume, start and stop events to the NetworkBench tracing agent around the
 * superclass calls.
 */
package com.android.lesdo.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.android.lesdo.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

@NBSInstrumented
public class SocialCardPhotoShowActivity extends PhotoActivity  implements TraceFieldInterface{
	
	
	@Override
	protected void fillContainer(ArrayList<String> pids, int currentIndex,int size) {
		PhotoSocialCardFragment fragment = PhotoSocialCardFragment.newInstance(pids, currentIndex,size);
		// replace is used rather than add, so calling fillContainer again swaps out any fragment
		// already in the container instead of stacking a second one on top of it.
		getSupportFragmentManager().beginTransaction().replace(R.id.contenter, fragment).commit();
	}
	
	@SuppressWarnings("unused")
	private static void isIntent(Activity act , View view , String transitionName){
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
			act.startActivity(new Intent(act, SocialCardPhotoShowActivity.class), 
					getShareAnim(act, view, transitionName));
		}else{
			act.startActivity(new Intent(act, SocialCardPhotoShowActivity.class));
		}
	}
	
	@SuppressWarnings("unused")
	private static Bundle getShareAnim(Activity mActivity , View view , String transitionName){
		return ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity , view, transitionName).toBundle();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tracing starts after super.onCreate, so the base class's own creation work, including
		// any fillContainer call it makes, happens before the trace begins.
		NBSTraceEngine.startTracing(this.getClass().getName());
	}




	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}


	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}


	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}


	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
