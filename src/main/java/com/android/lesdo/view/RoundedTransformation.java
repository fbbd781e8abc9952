/*
 * Implements Picasso's Transformation. The source bitmap is drawn through a shader onto a new
 * ARGB_8888 bitmap of the same size, filling a rounded rectangle inset by margin. The corner type
 * sets which corners get the radius: one corner, the two corners of one side, or all four. Pixels
 * outside that shape stay transparent. The source is then recycled, and the key string gives each
 * radius, margin and corner type combination its own cache entry.
 */
package com.android.lesdo.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Picasso transformation rounding all corners, or only the corners of one side or one corner. */
public class RoundedTransformation implements Transformation {

    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, RIGHT
    }

    /**
     * Corner radius in pixels of the source bitmap.
     */
    private final int radius;
    /**
     * Inset in pixels on all four sides; the band it leaves stays transparent.
     */
    private final int margin;
    private final CornerType cornerType;

    public RoundedTransformation(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // ARGB_8888 keeps an alpha channel, so cut corners and the margin band stay transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP only matters outside the bitmap; the shape lies inside it, so the source pixels
        // show at their own places.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 100x80 source with margin 4, the shape spans (4, 4) to (96, 76).
        RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
        float r = radius;
        // Path.addRoundRect reads pairs of x and y radii in the order top-left, top-right,
        // bottom-right, bottom-left.
        float[] radii;
        switch (cornerType) {
            case TOP_LEFT:
                radii = new float[]{r, r, 0, 0, 0, 0, 0, 0};
                break;
            case TOP_RIGHT:
                radii = new float[]{0, 0, r, r, 0, 0, 0, 0};
                break;
            case BOTTOM_RIGHT:
                radii = new float[]{0, 0, 0, 0, r, r, 0, 0};
                break;
            case BOTTOM_LEFT:
                radii = new float[]{0, 0, 0, 0, 0, 0, r, r};
                break;
            case LEFT:
                radii = new float[]{r, r, 0, 0, 0, 0, r, r};
                break;
            case RIGHT:
                radii = new float[]{0, 0, r, r, r, r, 0, 0};
                break;
            // ALL and any other value get the radius on all four corners.
            default:
                radii = new float[]{r, r, r, r, r, r, r, r};
                break;
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        new Canvas(output).drawPath(path, paint);
        // Picasso expects the source to be recycled when a new bitmap is returned.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // The key changes with each field, so results with different settings are cached
        // separately.
        return "rounded(radius=" + radius + ", margin=" + margin + ", corner=" + cornerType + ")";
    }
}
