/*
 * Paints a divider under every visible row of a RecyclerView, inset 15dp on each side, and uses a
 * second drawable under the row at showNearDividePosition. getItemOffsets reserves, for each row,
 * the height of whichever drawable that row will get. drawVertical then draws inside that band at
 * the bottom of each child's decorated bounds.
 */
package com.android.lesdo.social.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;

public class SocialDividerItemDecoration extends RecyclerView.ItemDecoration{

    private final Rect mBounds = new Rect();
    private Drawable mDivider;

    private Drawable near_divide;

    private int showNearDividePosition;

    public SocialDividerItemDecoration(Context context){
        mDivider = context.getResources().getDrawable(R.drawable.divider_social_list);
        near_divide = context.getResources().getDrawable(R.drawable.shape_social_list_near_divide);
    }

    /**
     * Both the draw and offset checks exclude position 0. Until this is set the field is 0, so no
     * row gets the second drawable.
     */
    public void setShowNearDividePosition(int showNearNimPosition){
        this.showNearDividePosition = showNearNimPosition;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int leftOffSet = left + CommonHelper.dpToPx(parent.getContext(),15);
        final int rightOffSet = right-CommonHelper.dpToPx(parent.getContext(),15);

        final int childCount = parent.getChildCount();
        // Every visible child gets a line, matching the space getItemOffsets reserves for each row.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding the translation keeps the line attached to its row while the row animates.
            final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // top uses mDivider's height and applies only to the normal divider branch.
            final int top = bottom - mDivider.getIntrinsicHeight();

            int itemPosition = parent.getChildAdapterPosition(child);
            if(itemPosition != 0 && itemPosition == showNearDividePosition){
                // Spans from the left padding to the right inset. Its height matches the space
                // getItemOffsets reserved for this row.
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
        int itemPosition = parent.getChildAdapterPosition(view);

        // Mirrors the draw branch, so the reserved band equals the drawn height. For example, with
        // showNearDividePosition 3, row 3 reserves near_divide's height and every other row
        // reserves mDivider's.
        if(itemPosition != 0 && itemPosition == showNearDividePosition){
            outRect.bottom = near_divide.getIntrinsicHeight();
        }else {
            outRect.bottom = mDivider.getIntrinsicHeight();
        }
    }
}
