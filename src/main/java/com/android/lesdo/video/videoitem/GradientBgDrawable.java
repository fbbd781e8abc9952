/*
 * Subclass of GradientDrawable that adds no behaviour; both constructors pass their arguments
 * straight to the parent drawable.
 */
package com.android.lesdo.video.videoitem;

import android.graphics.drawable.GradientDrawable;

public class GradientBgDrawable extends GradientDrawable{
    public GradientBgDrawable() {
        super();
    }

    public GradientBgDrawable(Orientation orientation, int[] colors) {
        super(orientation, colors);
    }
}
