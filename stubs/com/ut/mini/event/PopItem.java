// Stand-in for Alibaba UT analytics (com.ut.mini, not served): a receiver of the tracker's events.
package com.ut.mini.event;

public abstract class PopItem {
    public abstract int[] getEventIds();

    public abstract void onEvent(int eventId, Object data);
}
