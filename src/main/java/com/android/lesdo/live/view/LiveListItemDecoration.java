/*
 * Decorates a vertical list with a divider under each item. getItemOffsets reserves the divider
 * drawable's intrinsic height at the bottom of each item, and drawVertical, run from onDraw,
 * paints a drawable into that band on every draw. Both methods use the same last-item rule, so
 * nothing is drawn where no space was reserved. The position set through setShowNearDividePosition
 * gets the second drawable, which spans from the list's left padding instead of being inset.
 */
package com.android.lesdo.live.view;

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

public class LiveListItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private Drawable mDivider; // 分隔线
    private float spacing;
private  Drawable near_divide;
    private final Rect mBounds = new Rect();

    private int startPosition;
    private int showNearDividePosition;

    public LiveListItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.divider_social_list);
        near_divide=context.getResources().getDrawable(R.drawable.shape_social_list_near_divide);
        this.context = context;
    }


    //显示附近文字分割线位置
    public void setShowNearDividePosition(int showNearDividePosition) {
        this.showNearDividePosition = showNearDividePosition;
    }

    //定位分割线需要显示的首行position
    public void setSocialDividerItemDecorationPosition(int startPosition) {
        this.startPosition = startPosition;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
      drawVertical(c, parent);
    }

    /**
     * 垂直方向下 绘制分割线
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        // Ordinary dividers start 20 dp in from the left padding; the alternate divider ignores
        // this inset.
        final int left = parent.getPaddingLeft() + CommonHelper.dpToPx(parent.getContext(), 20);
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Every attached child gets a divider, except the last adapter item, which has no bottom
        // space reserved unless it is also the first.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding translationY keeps dividers moving with children that are mid-animation.
            final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // Example: a decorated bottom of 300 px and a 2 px divider give a band from 298 to
            // 300, the space getItemOffsets reserved.
            final int top = bottom - mDivider.getIntrinsicHeight();
            int position = parent.getChildAdapterPosition(child);
            if (position != 0 && position == parent.getLayoutManager().getItemCount() - 1) {
                continue;
            }
            // Position 0 never gets the alternate drawable, so the field's default of 0 means none
            // is shown until the setter is called with another position.
            if (position != 0 && position == showNearDividePosition){//显示文字的分割线
                // Bottom-aligned by its own intrinsic height, which may differ from the height
                // reserved for mDivider.
                near_divide.setBounds(parent.getPaddingLeft(), bottom-near_divide.getIntrinsicHeight(), right, bottom);
                near_divide.draw(canvas);
            }else {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }

        }
        canvas.restore();
    }

    /**
     * 得到 ItemDecoration 后 直接通过 getItemOffsets() 方法告诉parent, 每个item增量多少
     *
     * @param outRect outRect  距离
     * @param view    view
     * @param parent  parent
     * @param state   state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager; any other layout manager throws here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition != 0 && itemPosition == itemCount - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.bottom = mDivider.getIntrinsicHeight();
        }
    }

}
