/*
 * Slide that inflates the default layout, loads its image through BaseSlider's Picasso loadImage,
 * and then binds taps. An image source must be set before createView, because loading starts at
 * once.
 */
package com.norvarix.quicknews.wedget.viewimage.slider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.lesdo.R;

public class DefaultCard extends BaseSlider {

    public DefaultCard(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_default, null);
        final ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);

        loadImage(target);
        bindView(v);
        return v;
    }
}
