/*
 * Item decoration that adds a fixed left gap to every item whose adapter position is at or after
 * startPosition, leaving earlier items without offset.
 */
package com.android.lesdo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LiveFindTypeItemDecoration extends RecyclerView.ItemDecoration {

    private int startPosition;
    private int spacing;

    public LiveFindTypeItemDecoration(int startPosition,float spacing) {
        this.startPosition = startPosition;
        // The float spacing is truncated, so 12.7 becomes 12 pixels.
        this.spacing = (int) spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        if (position >= startPosition){
            outRect.left = spacing;
        }

    }
}
