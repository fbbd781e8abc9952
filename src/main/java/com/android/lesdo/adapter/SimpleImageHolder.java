/*
 * Package-private holder keeping one ImageView reference for a reused row.
 */
package com.android.lesdo.adapter;

import android.widget.ImageView;

class SimpleImageHolder {
    ImageView image;
}
