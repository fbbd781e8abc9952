/*
 * RecyclerView version of the selectable image grid. It binds a 100x100 thumbnail, a ToggleButton
 * and a check icon per cell, marks cells whose path is in selectedPaths, and forwards toggle
 * clicks to an OnItemToggleListener with the position, the path and the checked state. Unlike the
 * list adapter, it sets no scale type and no background colour. onCreateViewHolder and
 * onBindViewHolder only delegate to the public createHolder and bindHolder, which do the real
 * work. selectedPaths is only read, so its owner must update it and rebind before the check icon
 * changes.
 */
package com.android.lesdo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.android.lesdo.R;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.ThumbnailLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class SelectImageRecyclerAdapter extends RecyclerView.Adapter<SelectImageRecyclerAdapter.SelectImageViewHolder> implements View.OnClickListener {
    /**
     * TAG is null and is passed as it is to every LogUtil2.log call in bindHolder.
     */
    private static final String TAG = null;
    private final Context context;
    private final ArrayList<String> paths;
    private final ArrayList<String> selectedPaths;
    private final DisplayMetrics metrics;
    private OnItemToggleListener listener;

    public SelectImageRecyclerAdapter(Context context, ArrayList<String> paths, ArrayList<String> selectedPaths) {
        this.context = context;
        this.paths = paths;
        this.selectedPaths = selectedPaths;
        metrics = new DisplayMetrics();
        Activity activity = (Activity) this.context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public SelectImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createHolder(parent, viewType);
    }

    public SelectImageViewHolder createHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the layout_ attributes on the layout's root
        // are not turned into layout params, and RecyclerView supplies default params when it adds
        // the view.
        return new SelectImageViewHolder(View.inflate(context, R.layout.select_imageview, null));
    }

    @Override
    public void onBindViewHolder(SelectImageViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public void bindHolder(SelectImageViewHolder viewHolder, int position) {
        String path;
        // Because getItemCount equals paths.size(), an out-of-range position reaches the
        // placeholder only when bindHolder is called directly.
        if (paths != null && paths.size() > position) {
            path = paths.get(position);
        } else {
            path = "camera_default";
        }
        if (path.contains("camera_default")) {
            LogUtil2.log(TAG, "POSTIONG : " + position + "PATH : " + path);
            // For the placeholder, only the image and the check visibility change; the scale type
            // and the background keep whatever the recycled view had.
            viewHolder.image.setImageResource(R.drawable.camera_default_album);
            viewHolder.check.setVisibility(View.INVISIBLE);
        } else {
            LogUtil2.log(TAG, "POSTIONG : " + position + "PATH : " + path);
            viewHolder.check.setVisibility(View.VISIBLE);
            ThumbnailLoader.getInstance(this.context).loadImage(viewHolder.image, path, 0, 100, 100);
        }

        // The tag holds the position at bind time so that the one shared listener can tell cells
        // apart; setting it on every bind keeps it current for recycled holders.
        viewHolder.toggleButton.setTag(position);
        viewHolder.toggleButton.setOnClickListener(this);
        // Both branches set the checked state and the icon, so a recycled holder drops the
        // previous cell's selection.
        if (isSelected(path)) {
            viewHolder.toggleButton.setChecked(true);
            viewHolder.toggleButton.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.check.setImageResource(R.drawable.pick_pressed);
        } else {
            viewHolder.toggleButton.setChecked(false);
            viewHolder.toggleButton.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.check.setImageResource(R.drawable.pick_normal);
        }
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * A linear scan using equals; an empty selection means false.
     */
    private boolean isSelected(String path) {
        boolean isSelected = false;
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (selectedPaths.get(i).equals(path)) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    public int dpToPx(int dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v instanceof ToggleButton) {
            ToggleButton toggleButton = (ToggleButton) v;
            // This is the Integer tag written in bindHolder, and isChecked is already the state
            // after this click.
            int position = (Integer) toggleButton.getTag();
            // The callback is skipped when no listener is set or when the stored position is past
            // the current list.
            if (paths != null && listener != null && position < paths.size()) {
                listener.onToggle(toggleButton, position, paths.get(position), toggleButton.isChecked());
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setOnItemToggleListener(OnItemToggleListener listener) {
        this.listener = listener;
    }

    public interface OnItemToggleListener {
        public void onToggle(ToggleButton toggleButton, int position, String path, boolean isChecked);
    }

    /**
     * The holder class is static, so holders keep no reference to the adapter, and each child view
     * is found once when the holder is created.
     */
    public static class SelectImageViewHolder extends RecyclerView.ViewHolder{
        public final ImageView image;
        public final ToggleButton toggleButton;
        public final ImageView check;
        public SelectImageViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image_view);
            toggleButton = (ToggleButton) view.findViewById(R.id.toggle_button);
            check = (ImageView) view.findViewById(R.id.check);
        }
    }
}
