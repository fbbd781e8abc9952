/*
 * Drives an album grid whose first cell is a fixed edit tile, followed by one cell per ImageItem.
 * Grid position p maps to images.get(p - 1), and getItemId returns that index, which is -1 for the
 * edit tile. getView reuses convertView through a holder and loads each photo through the shared
 * image loader with default display options, using a URL built from the photo's picture id.
 * addImage and clearImages change the caller's list without notifying the grid, so callers refresh
 * it themselves.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.view.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * @描述:  相册GridView列表显示的adapter
 */
public class PhotoGridAdapter extends BaseAdapter {
    private static final String TAG = PhotoGridAdapter.class.getSimpleName();
    private final Context context;
    private final ArrayList<ImageItem> images;
    private final DisplayImageOptions displayOptions;

    public PhotoGridAdapter(Context context, ArrayList<ImageItem> images) throws IllegalArgumentException, IllegalAccessException {
        this.context = context;
        this.images = images;
        this.displayOptions = ImageLoaderHelper.getDefaultOptions();
    }

    @Override
    public int getCount() {
        // The +1 is the edit tile, so an empty list still shows one cell.
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the edit tile and has no ImageItem, so it returns null.
        if (position > 0) {
            return images.get(position - 1);
        } else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Shifts by one to match the list index; the edit tile gets -1.
        return position - 1;
    }

    public void addImage(ImageItem image) {
        images.add(image);
    }

    public void clearImages() {
        images.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleImageHolder viewHolder;
        if (convertView == null) {
            LogUtil2.d(TAG, "convertView is null");
            viewHolder = new SimpleImageHolder();
            convertView = View.inflate(context, R.layout.photo_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_photo_item);
            convertView.setTag(viewHolder);
        } else {
            LogUtil2.d(TAG, "convertView is not null");
            viewHolder = (SimpleImageHolder) convertView.getTag();
        }
        if (position == 0) {
            // A recycled view may still have a photo load pending. Cancelling it stops a late
            // bitmap from landing on the edit tile.
            ImageLoaderHelper.getInstance(context).imageLoader.cancelDisplayTask(viewHolder.image);
            // Clears any earlier bitmap so that the edit background shows through.
            viewHolder.image.setImageDrawable(null);
            viewHolder.image.setBackgroundResource(R.drawable.photo_edit);
        } else {
            String picId = "";
            // If the list is empty, picId stays "" instead of indexing into an empty list.
            if (images.size() > 0) {
                picId = images.get(position - 1).getPicID();
            }
            viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(CommonHelper.buildAvatarUrl(picId), viewHolder.image, displayOptions);
        }
        return convertView;
    }

}
