/*
 * ListView that measures itself to the full height of all its rows instead of a scrolling window,
 * for use inside another scrolling container.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrillListView extends ListView {

    private static final String TAG= NoScrillListView.class.getSimpleName();
    public NoScrillListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MAX_VALUE >> 2 is the largest size that a MeasureSpec's 30-bit size field holds.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
