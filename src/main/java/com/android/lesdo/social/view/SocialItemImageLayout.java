/*
 * Lays out a post's pictures as square cells. setImages rebuilds one ImageView per md5, at most
 * nine, and starts each load. onMeasure sizes every cell and the total height from the child
 * count. onLayout places the cells in rows of three with a fixed gap.
 */
package com.android.lesdo.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.util.CommonUtil;
import com.android.lesdo.util.ImageLoader;

import java.util.List;

/**
 * The pictures of a social post: up to nine in rows of three; a single picture is shown larger.
 */
public class SocialItemImageLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    private final int gap;

    public SocialItemImageLayout(Context context) {
        this(context, null);
    }

    public SocialItemImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 4dp converted to pixels, for example 8 at density 2.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setImages(List<String> md5s) {
        removeAllViews();
        // Null or empty input hides the view, after the old pictures have already been removed.
        if (md5s == null || md5s.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Pictures past the ninth are dropped.
        int count = Math.min(md5s.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            ImageLoader.instance.load(CommonUtil.getImageUrl(md5s.get(i)), imageView);
        }
    }

    /**
     * With width 300 and gap 8, three-column cells are (300 - 16) / 3 = 94, while a single picture
     * gets 300 * 2 / 3 = 200.
     */
    private int cellSize(int width) {
        if (getChildCount() == 1) {
            return width * 2 / 3;
        }
        return (width - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int size = cellSize(width);
        // Rounds up: five pictures give (5 + 2) / 3 = 2 rows, which with cell 94 and gap 8 makes a
        // height of 196 plus padding.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows == 0 ? 0 : rows * size + (rows - 1) * gap;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputes the cell from the laid-out width, so it matches onMeasure when the bounds
        // equal the measured width.
        int size = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Index 4 lands in column 1, row 1, so with cell 94 and gap 8 both left and top are
            // the padding plus 102.
            int left = getPaddingLeft() + (i % COLUMNS) * (size + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (size + gap);
            child.layout(left, top, left + size, top + size);
        }
    }
}
