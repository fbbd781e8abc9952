/*
 * Adapts a list of image paths to grid cells that show each image as a 320x320 center-cropped
 * thumbnail on a white background. A position past the list, or any path containing
 * "camera_default", gets a placeholder cell instead: the album drawable centered on the prompt
 * color. The constructor reads the hosting Activity's display metrics once, and dpToPx converts
 * using that density.
 */
package com.android.lesdo.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.lesdo.R;
import com.android.lesdo.util.ThumbnailLoader;

import java.util.ArrayList;

public class ImagePreviewAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> paths;
    private final DisplayMetrics metrics;

    public ImagePreviewAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        metrics = new DisplayMetrics();
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) this.context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImagePreviewViewHolder viewHolder;
        // To load the image path.
        String path;
        // Because getCount equals paths.size(), this branch is reached only when getView is called
        // with a position beyond the list.
        if (paths != null && paths.size() > position) {
            path = paths.get(position);
        } else {
            // when the position of path exceed the image path, the path is set with default description
            path = "camera_default";
        }

        // Placeholder cells are always freshly inflated, so a convert view is reused only for real
        // paths.
        if (convertView == null || TextUtils.equals(path, "camera_default")) {
            viewHolder = new ImagePreviewViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.select_image, parent, false);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image_view);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rel_main);
            // keep the holder on the view so that it can be reused
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImagePreviewViewHolder) convertView.getTag();
        }

        // This uses contains rather than equals, so any path holding that text is also shown as
        // the placeholder.
        if (path.contains("camera_default")) {
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.image.setImageResource(R.drawable.camera_default_album);
            viewHolder.container.setBackgroundColor(this.context.getResources().getColor(R.color.prompt));
        } else {
            // Scale type and background are set on every bind because a recycled view may still
            // carry the placeholder's settings.
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.container.setBackgroundColor(this.context.getResources().getColor(R.color.white));
            ThumbnailLoader.getInstance(this.context).loadImage(viewHolder.image, path, R.drawable.camera_default, 320, 320);
        }
        return convertView;
    }

    public int dpToPx(int dp) {
        // Rounds half up for positive values: with density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5
        // px; with density 2.0, 10 dp gives 20.5, so 20 px.
        return (int) (dp * metrics.density + 0.5f);
    }

    private class ImagePreviewViewHolder {
        public ImageView image;
        public RelativeLayout container;
    }

}
