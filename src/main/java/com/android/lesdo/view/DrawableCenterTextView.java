/*
 * When a left drawable is set, it shifts the whole canvas right before the normal TextView draw,
 * so the drawable, its padding and the text appear as one centred group. Without a left drawable
 * it draws normally.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose left drawable and text are drawn together in the middle of the view.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Only one line of text is measured, and the drawable's intrinsic width is used, not
            // its bounds.
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            // Half the free width is the shift. For example, a 300 px view with no padding, text
            // 100, drawable 24 and drawable padding 8 has a body width of 132, so the content
            // moves 84 px right.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
            super.onDraw(canvas);
            // The restore undoes the translate so later drawing on this canvas is not shifted.
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
