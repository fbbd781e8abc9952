/*
 * Adapts image paths to a selectable grid in which each cell shows a 320x320 center-cropped
 * thumbnail, a ToggleButton, and a check icon that shows whether the path is in selectedPaths.
 * Positions past the list, and paths containing "camera_default", get the placeholder cell
 * instead. The adapter is the click listener of every toggle and forwards each click to an
 * OnPickToggleListener with the position, the path and the checked state. It never changes
 * selectedPaths itself, and the check icon is set only in getView, so the owner of that list must
 * update it and refresh the adapter before a click shows up as a checked cell.
 */
package com.android.lesdo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.android.lesdo.R;
import com.android.lesdo.util.ThumbnailLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
@NBSInstrumented
public class SelectImageAdapter extends BaseAdapter implements View.OnClickListener {	
	private final Context context;

	private final ArrayList<String> paths;
	/**
	 * This list is shared with the caller and is only read here, by comparing each entry with
	 * equals.
	 */
	private final ArrayList<String> selectedPaths;
	private OnPickToggleListener listener;

	private final DisplayMetrics metrics;

	public SelectImageAdapter(Context context, ArrayList<String> paths, ArrayList<String> selectedPaths) {
		this.context = context;
		this.paths = paths;
		this.selectedPaths = selectedPaths;
		
		metrics = new DisplayMetrics();
		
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
		GridViewHolder gridViewHolder;
		// To load the image path.
		String path;
		if (paths != null && paths.size() > position) {
			path = paths.get(position);
		} else {
			// when the position of path exceed the image path, the path is set with default description
			path = "camera_default";
		} 
		
		// Placeholder cells always get a fresh view; other cells reuse the holder kept in the
		// convert view's tag.
		if (convertView == null || TextUtils.equals(path,"camera_default")) {
			gridViewHolder = new GridViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.select_imageview, parent, false);
			gridViewHolder.image = (ImageView) convertView.findViewById(R.id.image_view);
			gridViewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			gridViewHolder.check = (ImageView) convertView.findViewById(R.id.check);
			gridViewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rel_main);
			// keep the holder on the view so that it can be reused
			convertView.setTag(gridViewHolder);
		} else {
			gridViewHolder = (GridViewHolder) convertView.getTag();
		}

		if (path.contains("camera_default")) {
			gridViewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
			gridViewHolder.image.setImageResource(R.drawable.camera_default_album);
			// The placeholder's check icon is hidden, so it never shows a pick state.
			gridViewHolder.check.setVisibility(View.INVISIBLE);
			gridViewHolder.container.setBackgroundColor(this.context.getResources().getColor(R.color.prompt));
		} else {
			gridViewHolder.check.setVisibility(View.VISIBLE);
			gridViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ThumbnailLoader.getInstance(this.context).loadImage(gridViewHolder.image, path, 0, 320, 320);
			gridViewHolder.container.setBackgroundColor(this.context.getResources().getColor(R.color.white));
		}

		// The position goes in the tag so that the single shared click listener knows which cell
		// was tapped. It is reset on every bind because a recycled view moves between positions.
		gridViewHolder.toggleButton.setTag(position);
		gridViewHolder.toggleButton.setOnClickListener(this);
		// Both branches set the checked state and the icon, so a recycled view never keeps the
		// previous cell's selection.
		if (isSelected(path)) {
			gridViewHolder.toggleButton.setChecked(true);
			gridViewHolder.toggleButton.setBackgroundColor(Color.TRANSPARENT );
			gridViewHolder.check.setImageResource(R.drawable.pick_pressed);
		} else {
			gridViewHolder.toggleButton.setChecked(false);
			gridViewHolder.toggleButton.setBackgroundColor(Color.TRANSPARENT);
			gridViewHolder.check.setImageResource(R.drawable.pick_normal);
		}
		return convertView;
	}

	/**
	 * A linear scan using equals; an empty selection returns false.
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
		// The trace enter and exit calls wrap the whole handler.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (v instanceof ToggleButton) {
			ToggleButton toggleButton = (ToggleButton) v;
			// This is the Integer tag written in getView, and isChecked already reflects the flip
			// made by this click.
			int position = (Integer) toggleButton.getTag();
			// The bound check skips a position that has become stale after the list shrank.
			if (paths != null && listener != null && position < paths.size()) {
				listener.onToggle(toggleButton, position, paths.get(position), toggleButton.isChecked());
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public void setOnPickToggleListener(OnPickToggleListener listener) {
		this.listener = listener;
	}

	public interface OnPickToggleListener {
		public void onToggle(ToggleButton toggleButton, int position, String path, boolean isChecked);
	}

	private class GridViewHolder {
		public ImageView image;
		public ToggleButton toggleButton;
		public ImageView check;
		public RelativeLayout container;
	}
}
