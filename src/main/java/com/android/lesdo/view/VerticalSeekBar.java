/*
 * Turns a SeekBar upright by swapping width and height in measuring and size changes and drawing
 * the bar rotated 90 degrees. Touch handling is its own: each touch's y position inside the height
 * is mapped to progress, 0 at the top and max at the bottom, and applied through
 * setProgressAndThumb. Down fires the start callbacks of both listeners before the first progress
 * change; up and cancel apply the last position and then fire both stop callbacks. Progress
 * changes reach the normal listener through SeekBar itself, since the listener is also handed to
 * the superclass. A disabled bar ignores touches.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: 0 at the top, max at the bottom. Touches move the thumb and are
 * reported to the normal SeekBar listener and to the vertical listener.
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Kept here because onTouchEvent fires the start and stop callbacks itself.
     */
    private OnSeekBarChangeListener changeListener;
    private OnVerticalSeekBarChangeListener verticalListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        changeListener = l;
        // Also set on the superclass so setProgress still reports progress changes to this
        // listener.
        super.setOnSeekBarChangeListener(l);
    }

    public void setOnVerticalSeekBarChangeListener(OnVerticalSeekBarChangeListener l) {
        verticalListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped, so the superclass sizes its track along the view's long
        // side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are swapped for the superclass, and its result is swapped back, so a bar that
        // would measure wide becomes tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        c.rotate(90);
        // After the 90-degree turn the bar would draw outside the view; shifting by the width
        // brings it back inside the bounds.
        c.translate(0, -getWidth());
        super.onDraw(c);
    }

    /** Sets the progress and redraws the thumb at its new place. */
    public synchronized void setProgressAndThumb(int progress) {
        setProgress(progress);
        // Rerunning the size handling with the current size makes the superclass place the thumb
        // again for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is left for other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                if (verticalListener != null) {
                    verticalListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied before the stop callbacks, so listeners read the
                // last progress.
                trackTouch(event);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                if (verticalListener != null) {
                    verticalListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Every other action is consumed too, so the parent does not get this gesture.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        int height = getHeight();
        // Before layout the height is 0; returning avoids dividing by zero.
        if (height <= 0) {
            return;
        }
        // y is clamped to the height, so a finger off the bar still lands on an end. With height
        // 400, max 100 and y 150, progress is 37; y of -20 gives 0.
        float y = Math.max(0, Math.min(height, event.getY()));
        setProgressAndThumb((int) (getMax() * y / height));
    }

    public interface OnVerticalSeekBarChangeListener {
        void onStopTrackingTouch(SeekBar seekBar);

        void onStartTrackingTouch(SeekBar seekBar);
    }
}
