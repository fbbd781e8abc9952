/*
 * Vertical, centred item view: an ImageView shows an item's icon and a single-line TextView below
 * it shows the title. Both are created in initViews, which every constructor reaches. setItem
 * copies the icon and title from a PopItem. The touch listener returns false for every action, so
 * touches go on to the view's normal handling with no visual change.
 */
package com.android.lesdo.rebound;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lesdo.R;

/**
 * Item view with an icon and a single-line title below it.
 */
public class PopIconSubView extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;

    private static final float pressScale = 1.2f;

    public PopIconSubView(Context context) {
        this(context, null);
    }

    public PopIconSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the children exist before setItem can be called.
     */
    public PopIconSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon is added first, so it sits above the title in the vertical layout.
        addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.c_A7C1C6));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Single line keeps a long title from adding rows and growing the view's height.
        titleView.setSingleLine(true);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is 8 raw pixels, not dp.
        params.topMargin = 8;
        addView(titleView, params);

        // Touches are passed on without any press effect.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e2) {
                switch (e2.getAction()) {
                    default:
                        return false;
                }
            }
        });
    }

    public void setItem(PopItem item) {

        // A null item leaves the previous icon and title in place.
        if (item == null) return;

        iconView.setImageDrawable(item.getIcon());
        titleView.setText(item.getTitle());
    }

    private void animateScale(View view, float scale) {
        view.animate().scaleX(scale)
                .scaleY(scale)
                .setDuration(80)
                .start();
    }

}
