/*
 * Shows images as cells. An entry containing "default" is drawn as a camera placeholder on the
 * prompt background, and every other entry is loaded as a card thumbnail on white. The constructor
 * reads the display metrics of the Activity window once, and dpToPx uses them.
 */
package com.android.lesdo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;

import java.util.ArrayList;

public class SelectImageAdapter2 extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> images;
    private final DisplayMetrics metrics;

    public SelectImageAdapter2(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        // context must be an Activity, or this cast throws ClassCastException.
        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
    }

    public int getCount() {
        return images.size();
    }

    public Object getItem(int i) {
        return images.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SelectImageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SelectImageViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.select_image, parent, false);
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.image_view);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rel_main);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelectImageViewHolder) convertView.getTag();
        }

        // A position past the end of images falls back to this placeholder entry.
        String info = "camera_default";
        if (images != null && images.size() > position) {
            info = images.get(position);
        }

        // Scale type and background are set in both branches because a recycled view keeps the
        // previous entry's values. For example, "camera_default" matches here, while a picture id
        // without "default" goes to the image loader.
        if (info.contains("default")) {
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.image.setImageResource(R.drawable.camera_default);
            viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.prompt));
        } else {
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.white));

            com.android.lesdo.util.ImageLoaderHelper.getInstance(context).imageLoader
                    .displayImage(CommonHelper.buildCard160Url(info),
                            viewHolder.image,
                            com.android.lesdo.util.ImageLoaderHelper.getInstance(context).getDisplayOptions(R.drawable.default_loading));
        }
        return convertView;
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. With density 1.5, 7dp gives
        // (int) (10.5 + 0.5) = 11.
        return (int) (dp * metrics.density + 0.5f);
    }

    private class SelectImageViewHolder {
        public RelativeLayout container;
        public ImageView image;
    }
}
