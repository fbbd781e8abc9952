/*
 * Keeps an activity's first content child sized to the part of the window left visible, so the
 * soft keyboard does not cover it. The constructor hooks a global-layout listener, so adjustLayout
 * runs after every layout pass. It compares the visible display-frame height with the root view
 * height and then either shrinks the child to the visible height or restores the full root height.
 * Call attach only after the content view is set, because the constructor reads child 0 of the
 * content frame.
 */
package com.android.lesdo.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A helper class to resize the content layout according to the keyboard
 * visibility.
 */
public class SoftKeyboardResizer {

    /**
     * Attaches a resizer to the activity's content view.
     */
    public static void attach(Activity activity) {
        // The instance is not stored here; the listener registered in the constructor keeps it
        // reachable through the view tree observer.
        new SoftKeyboardResizer(activity);
    }


    private View contentView;
    /**
     * Starts at 0, so the first layout pass always runs the adjustment.
     */
    private int previousHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftKeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity
                .findViewById(android.R.id.content);

        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        adjustLayout();
                    }
                });
        // Captured once and then changed in place, which needs the child's parent to be a
        // FrameLayout.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView
                .getLayoutParams();
    }

    private void adjustLayout() {
        int currentHeight = getVisibleHeight();
        if (currentHeight != previousHeight) {
            // Example: root 1920 and visible 1100 give a difference of 820, which is more than 480
            // (a quarter of 1920), so the height becomes 1100. Visible 1800 gives 120, so the full
            // 1920 is restored.
            int heightDifference = contentView.getRootView().getHeight()
                    - currentHeight;
            int contentHeight = contentView.getRootView().getHeight();
            if (heightDifference > (contentHeight / 4)) {
                // keyboard probably just became visible
                contentLayoutParams.height = contentHeight - heightDifference;
            } else {
                contentLayoutParams.height = contentHeight;
            }
            // Changing the params fields alone does not trigger a new layout.
            contentView.requestLayout();
            // Recording the height only on a change stops the layout pass started by requestLayout
            // from adjusting again for the same frame.
            previousHeight = currentHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
