/*
 * Chat list view that tells a single optional listener when a touch begins on it. All other touch
 * handling stays with the ListView.
 */
package com.android.lesdo.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The chat list; tells its listener when the user starts scrolling it.
 */
public class MessageListView extends AutoRefreshListView {

    public interface OnListViewEventListener {
        void onListViewStartScroll();
    }

    private OnListViewEventListener listener;

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListViewEventListener(OnListViewEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This fires on every ACTION_DOWN, before the list handles the event. The listener
        // therefore hears taps and presses that never turn into a scroll.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onListViewStartScroll();
        }
        // The ListView's own result is returned unchanged, so clicks and scrolling work as before.
        return super.onTouchEvent(ev);
    }
}
