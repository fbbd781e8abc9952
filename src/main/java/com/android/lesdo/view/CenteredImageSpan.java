/*
 * Draws an inline drawable within text, shifting it so its bounds' bottom sits half the font
 * descent above the line bottom. The constructor passes ALIGN_TOP to ImageSpan and stores a top
 * padding, which setTopPadding can replace later. draw positions the drawable using only its
 * bounds, the span's x and line bottom, and the paint's font metrics.
 */
package com.android.lesdo.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    private int mTopPadding;
    public static final int ALIGN_TOP = 2;
    public static final int ALIGN_CUSTOM = 3;

    public CenteredImageSpan(Drawable b, int topPadding) {
        super(b, ALIGN_TOP);
        this.mTopPadding = topPadding;
    }

    public void setTopPadding(int topPadding) {
        this.mTopPadding = topPadding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        // save and restore bracket the translate so that later drawing on the same canvas uses
        // unshifted coordinates.
        canvas.save();

        // 以行底为基准，向上偏移半个字体下沉距离
        int transY = bottom - b.getBounds().bottom - paint.getFontMetricsInt().descent / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    private WeakReference<Drawable> mDrawableRef;

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;
        if (wr != null) {
            d = wr.get();
        }
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }
        return d;
    }

}
