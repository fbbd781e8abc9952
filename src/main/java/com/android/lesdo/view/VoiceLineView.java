/*
 * Draws a row of vertical bars whose heights cycle while the view is running, to suggest a
 * speaking level. show() posts a tick that advances a frame counter, redraws and reposts itself
 * every 120 ms. end() stops the tick, and the bars vanish because onDraw draws nothing while not
 * running. The three setChange methods only set the bar count and colour, then ask for a redraw.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Voice level bars shown while someone speaks in a live room. show() starts the animation, end()
 * stops it; the big, small and PK variants differ in bar count and colour.
 */
public class VoiceLineView extends View {

    private static final long FRAME_MS = 120;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bars = 5;
    private boolean running;
    private int frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            frame++;
            invalidate();
            // Reposting only while running lets the loop stop once end() clears the flag, even if
            // this tick was already queued.
            if (running) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void show() {
        // Guards against posting a second tick, which would double the frame rate.
        if (!running) {
            running = true;
            post(tick);
        }
    }

    public void end() {
        running = false;
        removeCallbacks(tick);
        invalidate();
    }

    public void setChangeBigDraw() {
        bars = 7;
        paint.setColor(Color.WHITE);
        invalidate();
    }

    public void setChangeSmallDraw() {
        bars = 5;
        paint.setColor(Color.WHITE);
        invalidate();
    }

    public void setChangePKDraw() {
        bars = 5;
        paint.setColor(Color.rgb(0xFF, 0x5B, 0x53));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running || getWidth() == 0) {
            return;
        }
        // Each bar and each gap is barWidth wide, with half a bar of margin at each end; e.g.
        // width 100 and 5 bars give barWidth 10 and bars at 5–15 up to 85–95.
        float barWidth = getWidth() / (bars * 2f);
        for (int i = 0; i < bars; i++) {
            // Heights step through 7 levels from 0.3 to 1.0 of the view height, offset per bar;
            // e.g. frame 0, bar 1: (0+3)%7=3, so level 0.3+0.7×0.5=0.65.
            float level = 0.3f + 0.7f * (((frame + i * 3) % 7) / 6f);
            float h = getHeight() * level;
            float left = i * 2 * barWidth + barWidth / 2;
            canvas.drawRect(left, (getHeight() - h) / 2, left + barWidth, (getHeight() + h) / 2, paint);
        }
    }
}
