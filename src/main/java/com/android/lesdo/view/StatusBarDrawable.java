/*
 * A Drawable that draws the wrapped old background and then fills a strip statusBarHeight pixels
 * tall, in the given colour, across the top of its bounds. Bounds changes are passed on to the old
 * background. When fitsSystemWindows is set, the old background's top is moved down by the bar
 * height so it starts under the strip. setFitsSystemWindows reapplies the current bounds at once.
 * Alpha and colour filter affect only the strip's paint, and the drawable reports itself as
 * translucent.
 */
package com.android.lesdo.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background of a screen's first content view: the old background, with the status bar colour
 * painted over the top statusBarHeight pixels. When the view fits system windows the old
 * background starts below the bar.
 */
public class StatusBarDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable oldBackground;
    private final int statusBarHeight;
    /**
     * False until set, so by default the old background covers the full bounds under the strip.
     */
    private boolean fitsSystemWindows;

    public StatusBarDrawable(int color, Drawable oldBackground, int statusBarHeight) {
        this.paint.setColor(color);
        this.oldBackground = oldBackground;
        this.statusBarHeight = statusBarHeight;
    }

    public void setFitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        // Reapplies the current bounds so the old background moves at once, not only at the next
        // bounds change.
        onBoundsChange(getBounds());
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (oldBackground != null) {
            // With a 60 px bar and bounds from top 0 to 1920, fitting moves the old background to
            // 60..1920.
            int top = fitsSystemWindows ? bounds.top + statusBarHeight : bounds.top;
            oldBackground.setBounds(bounds.left, top, bounds.right, bounds.bottom);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (oldBackground != null) {
            // The old background is drawn first so the bar strip paints over it.
            oldBackground.draw(canvas);
        }
        Rect bounds = getBounds();
        canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + statusBarHeight, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the strip follows alpha; the old background keeps its own.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT is reported for any colour, since the strip may be partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
