/*
 * ListView that records which end, or both ends, it should load more rows at. In the shown code
 * the Mode is only stored and read back.
 */
package com.android.lesdo.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that may load more rows at its start or end.
 */
public class AutoRefreshListView extends ListView {

    public enum Mode {
        START, END, BOTH
    }

    /**
     * START unless setMode changes it. Setting a mode does not itself trigger any loading or
     * redraw here.
     */
    private Mode mode = Mode.START;

    public AutoRefreshListView(Context context) {
        super(context);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
