/*
 * Grid item decoration that, from startPosition on, gives the edge columns spacingSide on their
 * outer edge and spacingInside between columns.
 */
package com.android.lesdo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LiveHotListItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int startPosition;
    private int spacingSide;
    private int spacingInside;

    public LiveHotListItemDecoration(int spanCount,int startPosition,int spacingSide,int spacingInside) {
        this.spanCount = spanCount;
        this.startPosition = startPosition;
        this.spacingSide = spacingSide;
        this.spacingInside = spacingInside;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        if (position >= startPosition){

            // The column is taken from the raw adapter position, so items before startPosition
            // still count. With spanCount 3, position 4 is column 1 and gets spacingInside on both
            // sides, while position 5 gets spacingSide on the right.
            int column = position % spanCount;

            if (column == 0){
                outRect.left = spacingSide;
                // A single column is both first and last, so it gets side spacing on both edges.
                outRect.right = (spanCount == 1) ? spacingSide : spacingInside;
            }else if (column == (spanCount -1)){
                outRect.left = spacingInside;
                outRect.right = spacingSide;
            }else {
                outRect.left = spacingInside;
                outRect.right = spacingInside;
            }

        }

    }
}
