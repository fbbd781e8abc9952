/*
 * Reserves space below the rows of a RecyclerView laid out by a LinearLayoutManager, then paints a
 * divider drawable into that space. getItemOffsets reserves one mDivider height under each row,
 * and onDraw paints after layout. Both methods skip the last adapter item with the same test, so a
 * change to one test must be made in the other.
 */
package com.android.lesdo.live.view.animation;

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

/**
 * Draws a divider under each visible child except the last adapter item, inset 15dp on the left
 * and 10dp on the right. The row at showNearDividePosition gets the other drawable instead, which
 * starts at the left padding.
 */
public class LiveTalentListItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private Drawable near_divide;
    private final Rect mBounds = new Rect();

    private float spacing;
    private Context context;
    private int startPosition;

    /**
     * Defaults to 0. Row 0 is excluded from the near-divider test, so no row gets near_divide
     * until this is set to a positive adapter position.
     */
    private int showNearDividePosition;

    public LiveTalentListItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.divider_social_list);
        near_divide = context.getResources().getDrawable(R.drawable.shape_social_list_near_divide);
        this.context = context;
    }

    public void setShowNearDividePosition(int showNearDividePosition) {
        this.showNearDividePosition = showNearDividePosition;
    }

    public void setSocialDividerItemDecorationPosition(int position) {
        this.startPosition = position;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left = parent.getPaddingLeft() + CommonHelper.dpToPx(parent.getContext(), 15);
        // The divider ends 10dp before the right padding. For example, with a 1080px width, no
        // padding and a dpToPx result of 30px, right is 1050.
        final int right = parent.getWidth() - parent.getPaddingRight()- CommonHelper.dpToPx(parent.getContext(), 10);

        final int childCount = parent.getChildCount();
        // The last adapter item gets no divider, as it has no bottom space reserved unless it is
        // also the first.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding translationY keeps the divider with its row while the row is moved or
            // animated. The divider's bottom edge is the bottom of the decorated bounds, which is
            // inside the offset reserved by getItemOffsets.
            final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            final int top = bottom - mDivider.getIntrinsicHeight();
            // This is RecyclerView.NO_POSITION (-1) for a child that no longer maps to an adapter
            // item. Such a child matches neither test while items remain, so it gets the normal
            // divider.
            int position = parent.getChildAdapterPosition(child);
            if (position != 0 && position == parent.getLayoutManager().getItemCount() - 1) {
                continue;
            }
            if (position != 0 && position == showNearDividePosition) {
                // The top is measured with near_divide's own intrinsic height, while the reserved
                // gap is mDivider's height.
                near_divide.setBounds(parent.getPaddingLeft(), bottom - near_divide.getIntrinsicHeight(), right, bottom);
                near_divide.draw(canvas);
            } else {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }

        }
        canvas.restore();
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast is unconditional, so the list must use a LinearLayoutManager or a subclass of
        // it.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // This is the index of the last item. With 5 items totalCount is 4: row 4 gets no offset,
        // and rows 0 to 3 get the divider height.
        int totalCount = layoutManager.getItemCount() - 1;
        int position = parent.getChildAdapterPosition(view);
        if (position != 0 && position == totalCount) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.bottom = mDivider.getIntrinsicHeight();
        }

    }
}
