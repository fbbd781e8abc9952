/*
 * Clips the drawn image to the largest circle that fits in the view, centred on it.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView drawn inside a circle (avatars on cards). */
public class CircleCardImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircleCardImageView(Context context) {
        super(context);
    }

    public CircleCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleCardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side sets the radius: a 100x60 view gets a circle of radius 30 at (50, 30),
        // so a non-square view still shows a circle, not an oval.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, so the image is drawn only inside the circle;
        // the path is reused so no object is made per frame.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
