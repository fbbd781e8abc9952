/*
 * Supplies a list of video items to a list view, handing view creation, holder creation and
 * binding to a pluggable inflater. The constructor registers this adapter with the inflater and
 * reads the display metrics from the Activity that the context must be. When a recycled row has a
 * tag it is reused; otherwise the inflater builds a new view and holder. Either way, the inflater
 * then binds the item at that position.
 */
package com.android.lesdo.adapter.card;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.lesdo.domain.VideoInfo;

import java.util.ArrayList;

public class BaseCardAdapter2<Inflater extends VideoCardInflater, Card extends VideoInfo>
		extends BaseAdapter {

	private static final String TAG = BaseCardAdapter2.class.getSimpleName();

	protected final ArrayList<? extends VideoInfo> items;

	protected final Context context;

	protected final DisplayMetrics displayMetrics;

	protected Inflater inflater;

	public BaseCardAdapter2(ArrayList<Card> items, Context context,
			Inflater inflater) {
		this.items = items;
		this.context = context;
		this.inflater = inflater;
		inflater.setAdapter(this);
		displayMetrics = new DisplayMetrics();
		// The context must be an Activity, because any other Context fails this cast when the
		// adapter is constructed.
		Activity theActivity = (Activity) this.context;
		theActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCardView(position, convertView, parent);
	}

	protected View getCardView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		// A row without a tag has no holder yet, so it is rebuilt rather than reused. bindView
		// reads the holder back from that tag.
		if (v == null || v.getTag() == null) {
			v = inflater.createView(position, parent);
			v.setTag(inflater.createHolder(position, v));
		}
		inflater.bindView(v, (VideoInfo) getItem(position));

		return v;
	}

}
