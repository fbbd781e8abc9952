/*
 * Backs a grid of picked image paths that ends in an "add" tile while the list holds fewer than
 * maxCount entries. For each tile, getView inflates a fresh view, bindView chooses between the
 * placeholder and a thumbnail, and bindDeleteClick wires the delete button. The paths list belongs
 * to the caller and is shared. A delete removes the entry from that list directly, refreshes the
 * grid, and then passes the removed position to the optional DeleteRelyListener.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.callback.DeleteRelyListener;
import com.android.lesdo.util.ThumbnailLoader;
import com.android.lesdo.view.RoundImageView;

import java.util.ArrayList;

/**
 * 图片添加适配器
 */
public class AddImageAdapter extends BaseAdapter {

    protected static final String TAG = AddImageAdapter.class.getSimpleName();
    protected final Context context;
    protected final ArrayList<String> paths;
    /**
     * Upper bound on real entries; once the list reaches it, no add tile is appended.
     */
    protected final int maxCount;

    private DeleteRelyListener listener;

    public AddImageAdapter(Context context, ArrayList<String> paths) {
        // Caps the grid at 8 entries by default.
        this(context, paths, 8);
    }

    public AddImageAdapter(Context context, ArrayList<String> paths, int maxCount) {
        this.context = context;
        this.paths = paths;
        this.maxCount = maxCount;
    }

    public void setListener(DeleteRelyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One extra slot holds the add tile, but only below the cap. For example, 3 paths with a
        // cap of 8 give 4 tiles, while 8 paths give exactly 8.
        return paths.size() < maxCount ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids carry no identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new view is inflated on each call, so every tile gets its
        // own holder and listeners.
        View view = LayoutInflater.from(context).inflate(R.layout.select_image_item, parent, false);
        AddImageViewHolder holder = new AddImageViewHolder(view);
        view.setTag(holder);
        holder.videoIcon.setVisibility(View.GONE);// hide the video icon
        bindView(holder, position);
        bindDeleteClick(holder, position);
        return view;
    }

    protected void bindView(AddImageViewHolder holder, int position) {
        holder.deleteButton.setVisibility(View.VISIBLE);
        //如果没有位置， 填充占位数据
        String path = "camera_default";
        if (paths != null && position < paths.size()) {
            path = paths.get(position);
        }
        // Any path containing "default" is treated as the add tile: it gets no delete button and a
        // centred upload icon.
        if (path.contains("default")) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.image.setImageResource(R.drawable.comment_upload_image);
        } else {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Real entries load a 320x320 thumbnail, with the upload icon passed as the fallback
            // drawable.
            ThumbnailLoader.getInstance(context).loadThumbnail(holder.image, path, R.drawable.comment_upload_image, 320, 320, false);
        }
    }

    //点击删除
    protected void bindDeleteClick(AddImageViewHolder holder, final int position) {
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paths != null) {
                    // Removes by the index captured at bind time from the caller's list. The
                    // refresh then rebinds every tile, so each one captures its new index.
                    paths.remove(position);
                    AddImageAdapter.this.notifyDataSetChanged();

                    if (listener != null) {
                        // The listener hears about the removal only after both the list and the
                        // grid have been updated.
                        listener.onDelete(position);
                    }
                }
            }
        });
    }

    @SuppressWarnings("unused")
    protected class AddImageViewHolder {
        protected final RoundImageView image;
        protected final ImageView videoIcon;
        protected final ImageView deleteButton;

        public AddImageViewHolder(View root) {
            this.image = (RoundImageView) root.findViewById(R.id.iv_create_imageitem);
            this.videoIcon = (ImageView) root.findViewById(R.id.iv_isvideo);
            // Each tile image gets a fixed corner radius of 6.
            image.setRectAdius(6.0f);
            this.deleteButton = (ImageView) root.findViewById(R.id.iv_create_imageitem_delete);
        }
    }
}
