// Stand-in for Alibaba UT analytics (com.ut.mini, not served): page tracking is a service, so a no-op.
package com.ut.mini;

public class PageTracker {
    public static void onPageResumed(Object page) {
    }

    public static void onPagePaused(Object page) {
    }
}
