/*
 * Turns touches on a RecyclerView into item click and long-press callbacks by feeding intercepted
 * events to a GestureDetector and finding the child view under the touch point. Taps are reported
 * from onInterceptTouchEvent and long presses from the detector's own onLongPress; both pass the
 * adapter position and a null parent item.
 */
package com.android.lesdo.activity.fragment.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickCallback itemCallback;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickCallback callback) {
        this.itemCallback = callback;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes GestureDetector.onTouchEvent report the up event of a
                // single tap as handled, which is what triggers onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (childView != null && itemCallback != null) {
                    itemCallback.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView), null);
                }
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());

        // The detector only sees events that land on a child while a callback is set, because the
        // earlier checks short-circuit.
        if (childView != null && itemCallback != null && gestureDetector.onTouchEvent(e)) {
            itemCallback.onItemClick(childView, recyclerView.getChildAdapterPosition(childView), null);
        }

        // Returning false never claims the gesture, so child views still get their own touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

    }

    public interface OnItemClickCallback {
        void onItemClick(View view, int position, Object parentItem);

        void onItemLongClick(View view, int position, Object parentItem);
    }
}
