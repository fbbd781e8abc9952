/*
 * Shows one small dot per page, in a centered horizontal row. setCount rebuilds the dots and
 * resets the highlight to the first one. setCurrent repaints every dot so that only the dot at the
 * given position is opaque white.
 */
package com.norvarix.quicknews.wedget.viewimage.Indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per slider; the dot of the current slider is filled.
 */
public class PagerIndicator extends LinearLayout {

    /**
     * Holds the value last passed to setCount, and getCount returns it rather than counting the
     * child views.
     */
    private int count;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        this.count = count;
        removeAllViews();
        // This is 6 dp in pixels. At density 2.0 each dot is 12 px square with 6 px margins on
        // each side, so each dot takes 24 px of the row.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // New dots have no background until setCurrent paints them, so without this call they
        // would not show.
        setCurrent(0);
    }

    public void setCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A position outside 0 to count-1 matches no dot, so every dot stays at half opacity.
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            getChildAt(i).setBackground(dot);
        }
    }

    public int getCount() {
        return count;
    }
}
