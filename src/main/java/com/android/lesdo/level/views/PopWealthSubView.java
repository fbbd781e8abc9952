/*
 * Builds a centred vertical item with an icon above a single line of text, then fills it from a
 * level-privilege bean. The bean's md5 becomes an image URL that ImageLoader loads into the icon,
 * and the bean's text goes into the label. Both child views are created in code during
 * construction, so setPopMenuItem can be called at any time after the view exists.
 */
package com.android.lesdo.level.views;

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
import com.android.lesdo.level.model.UserLevelInfo;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoader;

public class PopWealthSubView extends LinearLayout {
    private ImageView icon;
    private TextView textView;
    private static final float factor = 1.2f;

    public PopWealthSubView(Context context) {
        this(context, null);
    }

    public PopWealthSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once whichever constructor code or layout
     * inflation uses.
     */
    public PopWealthSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(icon, params);

        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.title));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        textView.setSingleLine(true);
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets a gap of 10 raw pixels, not dp, between the icon and the label, unlike the 13sp
        // text size above.
        params1.topMargin = 10;
        addView(textView, params1);

        // Every branch just breaks and the method returns false, so the touch is never consumed
        // and the view's normal touch and click handling still runs.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });
    }

    public void setPopMenuItem(UserLevelInfo.DataBean.LevelPrivilegeDataBean bean) {
        // A null bean is ignored, leaving whatever icon and text were shown before.
        if (bean != null) {
            String s = CommonHelper.buildImageUrlPlain(bean.md5);
            ImageLoader.instance.displayImage(s, icon);
            textView.setText(bean.text);
        }
    }

    /**
     * Animates the X and Y scale of pressedView together, from their current values to scale, over
     * 80 ms.
     */
    private void scaleViewAnimation(View pressedView, float scale) {
        pressedView.animate().scaleX(scale).scaleY(scale).setDuration(80).start();
    }
}
