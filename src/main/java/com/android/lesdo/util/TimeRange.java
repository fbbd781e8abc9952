package com.android.lesdo.util;

/**
 * A span of time in milliseconds, start to end.
 */
public class TimeRange {

    private long start;

    private long end;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
