/*
 * Picasso transformation that blurs each loaded bitmap with RenderScript's intrinsic blur at
 * radius 24. It returns a new ARGB_8888 copy and recycles the source bitmap.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {
    /**
     * One RenderScript context is created per instance and reused on every transform call.
     */
    RenderScript rs;

    public BlurTransformation(Context context) {
        super();
        rs = RenderScript.create(context);
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        // 创建一个可修改的位图
        Bitmap blurredBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // 分配内存
        Allocation input = Allocation.createFromBitmap(rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED);
        // The output gets the input's type, so both allocations share its size and element layout.
        Allocation output = Allocation.createTyped(rs, input.getType());
        // 使用RenderScript的ScriptIntrinsicBlur类对图像进行模糊化操作
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        // 设置模糊半径，范围0f<radius<=25f
        script.setRadius(24f);
        // 执行操作
        script.forEach(output);
        // 将数据填充到blurredBitmap中
        output.copyTo(blurredBitmap);
        input.destroy();
        output.destroy();
        script.destroy();
        // The source is recycled only after the copy and blur, because the copy is read from it.
        bitmap.recycle();
        return blurredBitmap;
    }

    @Override
    public String key() {
        // Picasso puts this key into its cache entries, and every instance returns the same value.
        return "blur";
    }
}
