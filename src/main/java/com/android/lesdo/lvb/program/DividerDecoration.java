/*
 * Draws a divider drawable under each visible item of a RecyclerView and reserves room for it.
 * getItemOffsets adds the drawable's intrinsic height below every item, and onDraw paints the
 * drawable into exactly that gap, so both must read the same drawable. The divider under the last
 * visible child starts at the parent's left padding rather than at the fixed indent used for the
 * others.
 */
package com.android.lesdo.lvb.program;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.lesdo.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * Starts as the divider_program drawable. Its intrinsic height sets both the reserved gap and
     * the drawn thickness.
     */
    private Drawable divider;

    /**
     * Default divider will be used
     */
    public DividerDecoration(Context context) {
        divider = context.getResources().getDrawable(R.drawable.divider_program);
    }

    public void setDivider(@NonNull Drawable divider) {
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints beneath the item views, so the dividers show only in the gaps the offsets
        // leave.
        drawDividers(c, parent);
    }

    /**
     * Draw a divider below each child; all but the last one start at x = 20
     */
    public void drawDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        // The loop stops one short of the end so that the branch below draws the last child. With
        // zero or one child, the loop does not run.
        for (int i = 0; i < childCount - 1; i++) {

            final View dChild = parent.getChildAt(i);
            final RecyclerView.LayoutParams dparams = (RecyclerView.LayoutParams) dChild.getLayoutParams();

            final int top = dChild.getBottom();
            final int bottom = top + divider.getIntrinsicHeight();
            final int right = dChild.getRight();
            // Example: a child whose bottom is at 200, with a 2-pixel divider, gets bounds left
            // 20, top 200, right at the child's right edge and bottom 202. That fills the gap
            // reserved below it.
            divider.setBounds(20, top, right, bottom); // set left padding
            divider.draw(c);
        }

        // A single child is also drawn here, matching the space getItemOffsets reserves below
        // it.
        if (childCount > 0) {// last item
            final View dChild = parent.getChildAt(childCount - 1);
            // The last divider begins at the parent's left padding, so it can reach further left
            // than the indented ones.
            final int left = parent.getPaddingLeft();
            final int top = dChild.getBottom();
            final int bottom = top + divider.getIntrinsicHeight();
            final int right = dChild.getRight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets this bottom offset, including the last, so the final divider also has
        // room.
        outRect.bottom = divider.getIntrinsicHeight();
    }
}
