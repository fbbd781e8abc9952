/*
 * Picasso transformation that draws each loaded bitmap through a zero-saturation color matrix into
 * a new RGB_565 bitmap of the same size. It recycles the source and returns the grayscale copy,
 * and key() gives the fixed cache key for this transformation.
 */
package com.android.lesdo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class GrayTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int height = source.getHeight(); //获取位图的高 
        int width = source.getWidth(); //获取位图的宽 

        // RGB_565 has no alpha channel, so the grayscale result is fully opaque.
        Bitmap grayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);//创建一个和原始位图大小一样的位图 
        Canvas canvas = new Canvas(grayBitmap);
        Paint paint = new Paint(); 
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixFilter);
        canvas.drawBitmap(source, 0, 0, paint);

        // Picasso expects the input to be recycled when a different bitmap is returned, and
        // grayBitmap is always newly created here.
        if (source != null && source != grayBitmap) {  
            source.recycle();  
        }  
        return grayBitmap;
    }

    @Override
    public String key() {
        return "gray";
    }
}
