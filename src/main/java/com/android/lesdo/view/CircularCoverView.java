/*
 * Fills the view with a 0x99-alpha black layer that leaves a transparent circle, as large as the
 * shorter side allows, centred in the view.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A cover drawn over a video during PK: a translucent layer with a round hole in the middle. */
public class CircularCoverView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CircularCoverView(Context context) {
        this(context, null);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0x99, 0, 0, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // With EVEN_ODD, the area inside both the rectangle and the circle is covered twice and
        // counts as outside, so the circle is left unpainted and forms the hole.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
