/*
 * Animates floating bitmaps: each startDiverges call adds a record with its tag, its start time
 * and a random control point. A self-reposting frame runnable drops records older than 2.5 s,
 * invalidates, and stops once the list is empty. onDraw places each live record on a quadratic
 * Bezier curve from the bottom centre through its control point to the end point (top centre when
 * none is set). It fades the record's alpha from 255 to 0 along the way. Bitmaps are fetched from
 * the provider on every frame by tag, and a null bitmap is skipped for that frame. Without a
 * provider, startDiverges does nothing.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Floating likes: each startDiverges(tag) sends the provider's bitmap for that tag from the bottom
 * centre up to the end point along a random curve, fading out.
 */
public class DivergeView extends View {

    /**
     * Lifetime of one floating bitmap; it also sets the animation speed.
     */
    private static final long DURATION_MS = 2500;
    private static final long FRAME_MS = 16;

    private final List<Diverge> diverges = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private PointF endPoint;
    private DivergeViewProvider provider;

    /**
     * Frame loop: after the last record expires, it invalidates once more so the view is cleared,
     * then stops reposting.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // Going backwards keeps the later indexes valid while records are removed.
            for (int i = diverges.size() - 1; i >= 0; i--) {
                if (now - diverges.get(i).start > DURATION_MS) {
                    diverges.remove(i);
                }
            }
            invalidate();
            if (!diverges.isEmpty()) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public DivergeView(Context context) {
        super(context);
    }

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    public void setDivergeViewProvider(DivergeViewProvider provider) {
        this.provider = provider;
    }

    public void startDiverges(Object tag) {
        if (provider == null) {
            return;
        }
        Diverge diverge = new Diverge();
        diverge.tag = tag;
        diverge.start = System.currentTimeMillis();
        // The control point is random anywhere in the current view size, so each curve bends
        // differently.
        diverge.control = new PointF(random.nextFloat() * getWidth(), random.nextFloat() * getHeight());
        // The loop is posted only when the list was empty, so just one frame loop runs at a time;
        // posting it again would double the frame rate.
        boolean idle = diverges.isEmpty();
        diverges.add(diverge);
        if (idle) {
            post(frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // A new fallback point is created when no end point is set, so the default end follows the
        // view's current width.
        PointF end = endPoint != null ? endPoint : new PointF(getWidth() / 2f, 0);
        float startX = getWidth() / 2f;
        float startY = getHeight();
        for (Diverge d : diverges) {
            Bitmap bitmap = provider.getBitmap(d.tag);
            if (bitmap == null) {
                continue;
            }
            // t is the fraction of the lifetime used, capped at 1. At t = 0.5 the position is
            // 0.25*start + 0.5*control + 0.25*end, and the alpha is 127.
            float t = Math.min(1f, (now - d.start) / (float) DURATION_MS);
            float u = 1 - t;
            float x = u * u * startX + 2 * u * t * d.control.x + t * t * end.x;
            float y = u * u * startY + 2 * u * t * d.control.y + t * t * end.y;
            paint.setAlpha((int) (255 * u));
            // The offsets place the bitmap's bottom centre on the curve point.
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), paint);
        }
    }

    private static class Diverge {
        Object tag;
        long start;
        PointF control;
    }

    public interface DivergeViewProvider {
        Bitmap getBitmap(Object object);
    }
}
