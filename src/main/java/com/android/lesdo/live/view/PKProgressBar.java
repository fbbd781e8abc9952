/*
 * Custom View that draws two coloured rectangles split at progress percent of its width, with the
 * left text near the left end and the right text near the right end. setProgress clamps to 0..100,
 * redraws, and calls the listener only when the value changes. clearDatas resets both texts and
 * sets the split back to 50.
 */
package com.android.lesdo.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The PK score bar: the left part (this room) against the right part (the opponent), each with
 * its coin count. progress is the left share in percent; the listener hears where the border
 * between the two moved to.
 */
public class PKProgressBar extends View {

    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mLeftText = "0";
    private String mRightText = "0";
    /**
     * Starts at 50, an even split, so a listener is not called when clearDatas runs on a bar still
     * at 50.
     */
    private int progress = 50;
    private OnProgressBarListener listener;

    public PKProgressBar(Context context) {
        this(context, null);
    }

    public PKProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftPaint.setColor(Color.parseColor("#F26A74"));
        rightPaint.setColor(Color.parseColor("#3D8FE0"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }

    public void setmLeftText(String leftText) {
        mLeftText = leftText;
        invalidate();
    }

    public void setmRightText(String rightText) {
        mRightText = rightText;
        invalidate();
    }

    public String getmLeftText() {
        return mLeftText;
    }

    public String getmRightText() {
        return mRightText;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are clamped, so setProgress(150) stores 100.
        int value = Math.max(0, Math.min(progress, 100));
        boolean changed = value != this.progress;
        this.progress = value;
        invalidate();
        if (changed && listener != null) {
            // The listener gets the split in pixels and the full width. Example: width 300 and
            // value 60 give 180 and 300. Before layout the width is 0, so both arguments are 0.
            listener.onPersitionChanged(getWidth() * value / 100, getWidth());
        }
    }

    /** Back to an even bar with no scores, for the next PK. */
    public void clearDatas() {
        // The texts are set directly, with no invalidate of their own; the setProgress and
        // invalidate calls below redraw.
        mLeftText = "0";
        mRightText = "0";
        // Goes through setProgress, so the listener hears the move back to the middle only if the
        // split was elsewhere.
        setProgress(50);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the same integer formula as the listener's value, so the drawn split matches the
        // position it reported.
        int border = getWidth() * progress / 100;
        canvas.drawRect(0, 0, border, getHeight(), leftPaint);
        canvas.drawRect(border, 0, getWidth(), getHeight(), rightPaint);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // Each text is kept half the bar's height from its end.
        float pad = getHeight() / 2f;
        // One paint serves both texts, so the alignment is set before each drawText.
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(mLeftText, pad, y, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mRightText, getWidth() - pad, y, textPaint);
    }
}
