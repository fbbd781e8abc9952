// Stand-in for Alibaba UT analytics (com.ut.mini, not served): hands out the one default tracker.
package com.ut.mini;

public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    private final Tracker defaultTracker = new Tracker();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public Tracker getDefaultTracker() {
        return defaultTracker;
    }
}
