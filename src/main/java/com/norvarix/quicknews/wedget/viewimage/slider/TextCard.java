/*
 * Slide using the text layout. The description is shown as set, then the image loads through
 * BaseSlider's Picasso path and taps are bound. The description is read only once here, so it must
 * be set before createView.
 */
package com.norvarix.quicknews.wedget.viewimage.slider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;

public class TextCard extends BaseSlider {

    public TextCard(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
        ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);

        TextView description = (TextView)v.findViewById(R.id.description);
        description.setText(getDescription());
        loadImage(target);
        bindView(v);
        return v;
    }
}
