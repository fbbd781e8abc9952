/*
 * Turns drawables into bitmaps, scales bitmaps by one ratio on both axes, and decodes the app's
 * drawable resources through the Application instance's resources.
 */
package com.android.lesdo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dorrotro.android.data.Application;

public class BitmapUtil {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the bitmap the drawable wraps, not a new one, so the caller shares it with
            // the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so both sides are clamped to 1 to keep
        // createBitmap valid.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without these bounds the drawable would not know to fill the whole bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The bitmap scaled by ratio in both directions. */
    public static Bitmap scaleBitmapByRatio(Bitmap bitmap, float ratio) {
        // A 300x200 bitmap at ratio 0.5 becomes 150x100; a very small ratio still yields at least
        // 1 pixel per side.
        int width = Math.max(Math.round(bitmap.getWidth() * ratio), 1);
        int height = Math.max(Math.round(bitmap.getHeight() * ratio), 1);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A drawable resource of the app decoded as a bitmap. */
    public static Bitmap loadBitmapById(int resId) {
        return BitmapFactory.decodeResource(Application.getInstance().getResources(), resId);
    }
}
