// Stand-in for Alibaba UT analytics (com.ut.mini, not served): activity lifecycle plus app front/back callbacks.
package com.ut.mini.core.appstatus;

import android.app.Activity;
import android.os.Bundle;

public interface AppStatusCallbacks {
    void onActivityCreated(Activity activity, Bundle bundle);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    void onAppResumed();

    void onAppPaused();
}
