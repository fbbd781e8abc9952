/*
 * ListView that ignores the height limit its parent passes and measures against a near-unbounded
 * AT_MOST size, so it grows to the full height of all its rows, as needed inside a ScrollView.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class InScrollViewListView extends ListView
{

    public InScrollViewListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public InScrollViewListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public InScrollViewListView(Context context)
    {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit the remaining bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
