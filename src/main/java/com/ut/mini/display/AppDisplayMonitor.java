/*
 * Totals display durations carried by incoming events and reports them as custom hits with code
 * 1010, alongside the time elapsed since the last app resume. On event id 3, a log map whose
 * EVENTID is "2001" adds its ARG3 value to a running total. That total is sent and cleared once
 * isInBackground says the app is not on top. The app-level callbacks feed the same reportDuration
 * through the shared timestamps, while activity resume and pause are only forwarded to
 * PageTracker.
 */
package com.ut.mini.display;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.mtl.log.LogContext;
import com.alibaba.mtl.log.ReportConfig;
import com.alibaba.mtl.log.utils.Logger;
import com.alibaba.mtl.log.model.LogField;
import com.ut.mini.AnalyticsManager;
import com.ut.mini.PageTracker;
import com.ut.mini.Tracker;
import com.ut.mini.core.appstatus.AppStatusCallbacks;
import com.ut.mini.event.PopItem;
import com.ut.mini.hit.CustomEventHit;

import java.util.List;
import java.util.Map;

public class AppDisplayMonitor extends PopItem implements AppStatusCallbacks{
    
    /**
     * Sum of event display times not yet reported. It carries over between events while the app
     * stays in the foreground.
     */
    private long accumulatedTime = 0;
    /**
     * Last onAppPaused time in elapsedRealtime milliseconds; 0 means no pause has happened yet,
     * and it is never reset.
     */
    private long pauseTime = 0;
    private long resumeTime = 0;

    @Override
    public int[] getEventIds() {
        return new int[]{
                3
        };
    }

    @Override
    public void onEvent(int eventId, Object data) {
        if(eventId == 3) {
            Map<String, String> msgMap = (Map<String, String>)data;
            // Only messages that have an EVENTID entry equal to "2001" are counted; all others are
            // ignored.
            if(msgMap.containsKey(LogField.EVENTID.toString()) && "2001".equals(msgMap.get(LogField.EVENTID.toString()))) {
                long displayTime = 0;
                if(msgMap.containsKey(LogField.ARG3.toString())) {
                    String displayTimeStr = msgMap.get(LogField.ARG3.toString());
                    try{
                        // A missing or non-numeric ARG3 counts as 0, so it changes nothing except
                        // possibly triggering a flush.
                        displayTime = Long.parseLong(displayTimeStr);
                    }catch(Exception e){
                    	e.printStackTrace();
                        displayTime = 0;
                    }
                }
                // Example: ARG3 values "1500" then "500" while in the foreground give 2000; a
                // following "300" in the background sends 2300 and resets the total to 0.
                accumulatedTime += displayTime;
                if(AppDisplayMonitor.isInBackground()){
                	reportDuration(accumulatedTime);
                	accumulatedTime = 0;
                }
            }
        }
    }
    
    // Returns false when the top running task belongs to this package or when the lookup itself fails.
    private static boolean isInBackground(){
    	try {
    		Context context = LogContext.getInstance().getContext();
    		if(context == null) {
    			return true;
    		}
    		String packName = context.getPackageName();
    		if(packName == null) {
    			return true;
    		}
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if(mActivityManager == null) {
				return true;
			}
			List<ActivityManager.RunningTaskInfo> rti;
			try{
				// If this call throws, the trace is printed and control falls through to return
				// true.
				rti = mActivityManager.getRunningTasks(1);
				if(rti != null && rti.size() > 0){
					ComponentName cn = rti.get(0).topActivity;
					// This is an equality test, so only a top package equal to this package name
					// counts as foreground.
					if(cn != null && packName.equals(cn.getPackageName())) {
						return false;
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			} 
		} catch (Exception e) {
			// Failure to obtain the context or service before the inner try yields foreground.
			return false;
		}
    	return true;
    }
    
    private void reportDuration(long duration){
    	if(ReportConfig.getInstance().isDisabled()) {
    		return;
    	}
    	// Zero or negative durations send nothing.
    	if(duration > 0) {
    		long resumedDuration = 0;
    		if(0 == resumeTime) {
    			resumedDuration = 0;
    		} else {
    			// resumeTime is measured on the same elapsedRealtime clock, so this gives
    			// milliseconds since the last resume.
    			resumedDuration = SystemClock.elapsedRealtime() - resumeTime;
    		}
    		CustomEventHit mEvent = new CustomEventHit("UT", 1010, ""+duration, ""+resumedDuration, null, null);
    		Tracker mHitBuilder = AnalyticsManager.getInstance().getDefaultTracker();
    		if(mHitBuilder != null) {
    			mHitBuilder.send(mEvent.build());
    		}else {
                Logger.log("Record app display event error", "Fatal Error,must call setRequestAuthentication method first.");
            }
    	}
    }  

	@Override
	public void onActivityStarted(Activity value) {
	}

	@Override
	public void onActivityResumed(Activity value) {
		PageTracker.onPageResumed(value);
	}

	@Override
	public void onActivityPaused(Activity value) {
		PageTracker.onPagePaused(value);
	}

	@Override
	public void onActivityCreated(Activity value, Bundle bundle) {
	}

	@Override
	public void onActivityStopped(Activity value) {
	}

	@Override
	public void onActivityDestroyed(Activity value) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity value, Bundle bundle) {
	}

	@Override
	public void onAppResumed() {
		// Example: a pause at 10000 and a resume at 13000 report 3000. Because resumeTime is
		// updated only afterwards, the second value in that report uses the previous resume.
		if(pauseTime != 0) {
			long displayDuration = SystemClock.elapsedRealtime() - pauseTime;
			reportDuration(displayDuration);
		}
		
		resumeTime = SystemClock.elapsedRealtime();
	}

	@Override
	public void onAppPaused() {
		pauseTime = SystemClock.elapsedRealtime();
	}

}
