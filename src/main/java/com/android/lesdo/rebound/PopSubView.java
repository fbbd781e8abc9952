/*
 * Vertical, centred item view showing an item's icon above its title. The whole view scales to 1.2
 * on press and back to 1 on release or cancel. Children are built in initViews, which every
 * constructor reaches, and setItem fills them from a PopItem, ignoring null. The title is not
 * limited to one line, so long text can wrap.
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
 * Item view with an icon and a title below it, scaled up while pressed.
 */
public class PopSubView extends LinearLayout {

    /** The views showing the item's icon and title. */
    private ImageView iconView;
    private TextView titleView;

    /**
     * Scale used while a finger is down; 1.2 enlarges the view by a fifth in each direction.
     */
    private static final float pressScale = 1.2f;

    public PopSubView(Context context) {
        this(context, null);
    }

    public PopSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.c_8b999c));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is 15 raw pixels, not dp.
        params.topMargin = 15;
        addView(titleView, params);

        // Scale the view up on press and back on release; the touch is not consumed.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e2) {
                switch (e2.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Scales the whole item, icon and title together, not just the icon.
                        animateScale(PopSubView.this, pressScale);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // CANCEL is handled like UP, so the view returns to full size when a
                        // parent takes over the gesture.
                        animateScale(PopSubView.this, 1f);
                        break;
                    default:
                        break;
                }
                // Returning false lets the view's own onTouchEvent and any click handling see each
                // event too.
                return false;
            }
        });
    }

    public void setItem(PopItem item) {

        if (item == null) return;

        iconView.setImageDrawable(item.getIcon());
        titleView.setText(item.getTitle());
    }

    private void animateScale(View view, float scale) {
        // An 80 ms ViewPropertyAnimator starts from the current scale, so a quick release reverses
        // a press animation partway through.
        view.animate().scaleX(scale)
                .scaleY(scale)
                .setDuration(80)
                .start();
    }

}
