/*
 * Draws a divider under comment rows of a vertical RecyclerView, inset 20dp on both sides, and
 * swaps in a second drawable that starts at the left padding under the row whose adapter position
 * equals showNearDividePosition. getItemOffsets reserves the divider's intrinsic height below each
 * row except the last, and drawVertical paints into that band during onDraw, so the two must agree
 * on which rows get a line. The layout manager must be a LinearLayoutManager, because
 * getItemOffsets casts to it.
 */
package com.android.lesdo.social.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;

public class SocialCommentItemDecoration extends RecyclerView.ItemDecoration{

    private final Rect mBounds = new Rect();
    private Drawable mDivider;

    private Drawable near_divide;

    private int showNearDividePosition;

    private int startPosition;
    private float spacing;

    private Context context;

    public SocialCommentItemDecoration(Context context){
        mDivider = context.getResources().getDrawable(R.drawable.divider_social_list);
        near_divide = context.getResources().getDrawable(R.drawable.shape_social_list_near_divide);
        this.context = context;
    }

    /**
     * Both checks exclude position 0, so a value of 0 (the field's default) puts the normal
     * divider under every row.
     */
    public void setShowNearDividePosition(int showNearDividePosition){
        this.showNearDividePosition = showNearDividePosition;
    }

    public void setSocialDividerItemDecorationPosition(int startPosition){
        this.startPosition = startPosition;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    /**
     * For each drawn child, the band runs from the bottom of its decorated bounds upward by the
     * divider's intrinsic height.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int leftOffSet = left + CommonHelper.dpToPx(parent.getContext(),20);
        final int rightOffSet = right-CommonHelper.dpToPx(parent.getContext(),20);

        final int childCount = parent.getChildCount();
        // Indexes count on-screen children, not adapter positions. The first child gets no line,
        // nor does the last adapter item, which has no bottom space reserved unless it is also
        // the first.
        for (int i = 1; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding the translation keeps the line attached to its row while the row animates.
            final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // top applies only to the normal divider; the other drawable computes its own top from
            // its own height.
            final int top = bottom - mDivider.getIntrinsicHeight();
            int itemPosition = parent.getChildAdapterPosition(child);
            // With 5 items, the child at position 4 is skipped. Position 0 is never skipped here,
            // matching getItemOffsets.
            if (itemPosition != 0 && itemPosition == parent.getLayoutManager().getItemCount() - 1) {
                continue;
            }
            if(itemPosition != 0 && itemPosition == showNearDividePosition){
                // Its top comes from near_divide's own height, while the space reserved below the
                // row is mDivider's height.
                near_divide.setBounds(parent.getPaddingLeft(),bottom - near_divide.getIntrinsicHeight(),rightOffSet,bottom);
                near_divide.draw(c);
            }else {
                mDivider.setBounds(leftOffSet,top,rightOffSet,bottom);
                mDivider.draw(c);
            }

        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Holds the last adapter index, not a count: for example, 5 items give 4.
        final int totalItemCount = mLayoutManager.getItemCount() - 1;
        int itemPosition = parent.getChildAdapterPosition(view);

        // The last item gets no divider space
        if(itemPosition != 0 && itemPosition == totalItemCount){
            outRect.set(0, 0, 0, 0);
        }else {
            // Every other row gets space equal to the divider height, including position 0 even
            // when it is the only item.
            outRect.bottom = mDivider.getIntrinsicHeight();
        }
    }
}
