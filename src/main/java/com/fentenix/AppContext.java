package com.fentenix;

import android.content.Context;

/**
 * The SDK's hold on the application context, set when a flow starts (AuthFlow).
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private Context context;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
