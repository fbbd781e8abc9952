/*
 * Clips the drawn image to a rounded rectangle that covers the whole view, with the corner radius
 * set in pixels through setRectAdius.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView with rounded corners of a settable radius (pixels). */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * 0 by default, which draws the image unclipped.
     */
    private float rectRadius;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The radius is in pixels, not dp; the call redraws at once so the new corners show.
     */
    public void setRectAdius(float radius) {
        this.rectRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less skips clipping and gives square corners.
        if (rectRadius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, rectRadius, rectRadius, Path.Direction.CW);
            // The clip is set before super.onDraw so only the image's own drawing is rounded; the
            // view's background is drawn earlier and is not clipped here.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
