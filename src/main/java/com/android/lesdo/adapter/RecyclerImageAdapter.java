/*
 * RecyclerView version of the picked-image grid: one tile per path, plus a trailing add tile while
 * the list is below maxCount. onCreateViewHolder and onBindViewHolder delegate to
 * createImageViewHolder and bindView. bindView loads the thumbnail, wires the delete button, and
 * reports whole-tile clicks to OnItemClickListener. A delete edits the caller's list in place and
 * sends item-level notifications instead of a full refresh, reading the holder's live adapter
 * position when the tap happens.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.ThumbnailLoader;

import java.util.ArrayList;

public class RecyclerImageAdapter extends RecyclerView.Adapter {

    protected static final String TAG = RecyclerImageAdapter.class.getSimpleName();
    protected final Context context;
    protected final ArrayList<String> paths;
    protected final int maxCount;
    protected OnItemClickListener listener;

    public RecyclerImageAdapter(Context context, ArrayList<String> paths) {
        // Caps the grid at 8 entries by default.
        this(context, paths, 8);
    }

    public RecyclerImageAdapter(Context context, ArrayList<String> paths, int maxCount) {
        this.context = context;
        this.paths = paths;
        this.maxCount = maxCount;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public RecyclerImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerImageViewHolder(LayoutInflater.from(context).inflate(R.layout.select_image_item, null, false));
    }

    public void bindView(final RecyclerImageViewHolder holder, int position) {
        bindImage(holder, position);
        bindDeleteClick(holder, position);
        // Whole-tile clicks report the tile's current position, including the trailing add tile at
        // index paths.size().
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Same rule as the add tile: for example, 5 paths with a cap of 8 give 6 items, and 8
        // paths give 8.
        return paths.size() < maxCount ? paths.size() + 1 : paths.size();
    }

    protected void bindImage(RecyclerImageViewHolder holder, int position) {
        holder.deleteButton.setVisibility(View.VISIBLE);
        // The add tile has no path, so it gets a name containing "default".
        String path = "camera_default";
        if (paths != null && position < paths.size()) {
            path = paths.get(position);
        }
        LogUtil2.d(TAG, "position : " + position + "   path : " + path);
        // The add tile only loses its delete button. It still goes through ThumbnailLoader with
        // the placeholder name, with upload_image passed as the default drawable.
        if (path.contains("default")) {
            holder.deleteButton.setVisibility(View.GONE);
        }
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ThumbnailLoader.getInstance(context).loadThumbnail(holder.image, path, R.drawable.upload_image, 100, 100, false);
    }

    protected void bindDeleteClick(final RecyclerImageViewHolder holder, int position) {
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live position rather than the bound one, because earlier removals
                // shift rows without rebinding them. NO_POSITION appears while the holder is being
                // removed, and such taps are ignored.
                int current = holder.getAdapterPosition();
                if (paths != null && current != RecyclerView.NO_POSITION) {
                    // This removes from the shared list and animates only that row out. A full list
                    // gets its add tile back at the end, so the item count stays the same.
                    boolean wasFull = paths.size() >= maxCount;
                    paths.remove(current);
                    notifyItemRemoved(current);
                    if (wasFull) {
                        notifyItemInserted(paths.size());
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates RecyclerImageViewHolder
        // instances.
        bindView((RecyclerImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    /**
     * A static nested class, so it holds no reference to the adapter; root is kept for the
     * whole-tile click listener.
     */
    public static class RecyclerImageViewHolder extends RecyclerView.ViewHolder {
        protected final ImageView image;
        protected final ImageView deleteButton;
        View root;

        public RecyclerImageViewHolder(View root) {
            super(root);
            this.root = root;
            this.image = (ImageView) root.findViewById(R.id.iv_create_imageitem);
            this.deleteButton = (ImageView) root.findViewById(R.id.iv_create_imageitem_delete);
        }
    }
}
