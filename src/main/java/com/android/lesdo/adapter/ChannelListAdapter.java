/*
 * Shows channels as rows with an icon, a name and a description, reusing rows through a holder in
 * the view tag. A channel's icon is loaded from a card URL built from its pid. Pids that
 * CommonHelper.startsWith2 matches against "_" or "0_0_0" get the local camera_default drawable
 * instead. The constructor reads the display metrics from the Activity's window for dpToPx, so the
 * context must be an Activity.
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
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.label.ChannelInfo;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;

import java.util.ArrayList;

public class ChannelListAdapter extends BaseAdapter {

	private final Context context;

	private final ArrayList<ChannelInfo> channels;

	private final DisplayMetrics metrics;
	
	public ChannelListAdapter(Context context,
			ArrayList<ChannelInfo> channels) {
		this.context = context;
		this.channels = channels;
		// Casting to Activity throws ClassCastException if the adapter is built with a
		// non-Activity context.
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
	}
	
	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ChannelViewHolder();

			// Passing the parent with attachToRoot false keeps the layout's own parameters without
			// adding the row to the parent.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.channel_list_item, parent, false);
			viewHolder.iconImage = (ImageView) convertView
					.findViewById(R.id.iv_channel_icon);

			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_channel_name);
			
			viewHolder.descText = (TextView) convertView
					.findViewById(R.id.tv_channel_des);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChannelViewHolder) convertView.getTag();
		}

		ChannelInfo channel = channels.get(position);
		
		// A null entry skips binding, and the row is returned as inflated or recycled.
		if (null != channel) {
			String pid = channel.getPid();
			if(CommonHelper.startsWith2(pid, "_") ||
					CommonHelper.startsWith2(pid, "0_0_0")) {
				viewHolder.iconImage.setImageResource(R.drawable.camera_default);
			} else {
				ImageLoaderHelper
					.getInstance(context)
					.imageLoader
					.displayImage(CommonHelper.buildCardUrl(pid),
							viewHolder.iconImage,
							ImageLoaderHelper.getInstance(context).getDisplayOptions(R.drawable.channel_icon));
			}

			viewHolder.nameText.setText(channel.getName());
			viewHolder.descText.setText(channel.getDescription());
		}
		
		return convertView;
	}

	private class ChannelViewHolder {
		public ImageView iconImage;
		public TextView nameText;
		public TextView descText;
	}

	/**
	 * Multiplies by density and adds 0.5 before truncating, which rounds to the nearest pixel; for
	 * example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public int dpToPx(int valueInDp) {
		int pxValue = (int) (valueInDp * metrics.density + 0.5f);

		return pxValue;
	}
}
