/*
 * Draws one bitmap rotated by a number of degrees set through setProgress, so the caller drives a
 * spinning image. The bitmap and its size are loaded once in initView; each setProgress call
 * stores the angle and invalidates, and onDraw redraws with the new rotation.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.lesdo.R;

public class SingleProgress extends View {

    private Bitmap bitmap;
    /**
     * Reused for every frame so onDraw allocates nothing.
     */
    private Matrix matrix = new Matrix();
    /**
     * Rotation angle in degrees; a value such as 450 looks the same as 90.
     */
    private int progress;
    private int width, height;

    public SingleProgress(Context context) {
        super(context);
        initView(context);
    }

    public SingleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SingleProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {
        super(context, attrs, defStyleAttr, defStyle);
        initView(context);
    }


    public void initView(Context context) {
        // The cast requires the drawable resource to be a BitmapDrawable.
        bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.quanquan)).getBitmap();
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        setFocusable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        matrix.reset();
        // The pivot is the bitmap's centre in whole pixels, so a 75 by 75 bitmap turns around (37,
        // 37); the bitmap is drawn from the view's top-left corner.
        matrix.setRotate(progress, width / 2, height / 2);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    public void setProgress(int p) {
        this.progress = p;
        invalidate();
    }
}
