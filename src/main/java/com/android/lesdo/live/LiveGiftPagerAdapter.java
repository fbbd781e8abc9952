/*
 * Pages a gift list for a ViewPager eight at a time, giving each page a GridView and its own
 * LiveGiftAdapter over the shared list. setGifts rebuilds the pages. setSelcetPosition, notifyGift
 * and notifyFreeGiftNum push state into every page adapter and redraw it without changing the page
 * count. POSITION_NONE makes the ViewPager discard and recreate all pages after each rebuild.
 */
package com.android.lesdo.live;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.lesdo.R;
import com.android.lesdo.live.adpter.LiveGiftAdapter;
import com.android.lesdo.live.model.GiftInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftPagerAdapter extends PagerAdapter {
	protected static final String TAG = LiveGiftPagerAdapter.class.getSimpleName();
	private final ArrayList<GridView> views = new ArrayList<GridView>();
	private final Context mContext;
	private AdapterView.OnItemClickListener onItemClickListener;
	private List<GiftInfo.GiftListBean> gifts = new ArrayList<GiftInfo.GiftListBean>();
	/**
	 * Starts at -1 until setSelcetPosition records a selection.
	 */
	private int position = -1;
	public LiveGiftPagerAdapter(Context context, AdapterView.OnItemClickListener onItemClickListener) {
		this.mContext = context;
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setSelcetPosition(int position) {
		this.position = position;
		notifyGift(position);
	}

	public void setGifts(List<GiftInfo.GiftListBean> gifts) {
		this.gifts = gifts;
		init();
	}

	private void init() {
		views.clear();
		// eight gifts per page
		int abc = (gifts.size() - 1) / 8 + 1;
		// abc is the page count rounded up: 17 gifts give 16/8+1 = 3 pages, and an empty list
		// still gives 1.
		for (int i = 1; i < (abc + 1); i++) {
			GridView gridView = filldata(i);
			gridView.setOnItemClickListener(onItemClickListener);
			views.add(gridView);
		}
		notifyDataSetChanged();

	}

	public GiftInfo.GiftListBean getGiftItem(int position) {
		// On an empty list it returns a fresh default bean instead of null; otherwise an index
		// past the end throws.
		return !gifts.isEmpty() ? gifts.get(position) : new GiftInfo.GiftListBean();
	}

	private GridView filldata(int page) {
		LiveGiftAdapter adapter = new LiveGiftAdapter(gifts, mContext, page);
		adapter.setPage(page);
		// setNumColumns is not called here, so the column count comes from the grid_gift layout.
		GridView gridView = (GridView) View.inflate(mContext, R.layout.grid_gift, null);
		gridView.setOnItemClickListener(onItemClickListener);
		gridView.setAdapter(adapter);
		return gridView;
	}

	public void notifyGift(int currengfit) {
		for (int i = 0; i < views.size(); i++) {
			GridView gridView = views.get(i);
			LiveGiftAdapter adapter = (LiveGiftAdapter) gridView.getAdapter();
			adapter.setSelectPostion(currengfit);
			adapter.notifyDataSetChanged();
		}
	}

	public void notifyFreeGiftNum(int freeGiftNum, int freeGiftGiveNum) {
		for (int i = 0; i < views.size(); i++) {
			GridView gridView = views.get(i);
			LiveGiftAdapter adapter = (LiveGiftAdapter) gridView.getAdapter();
			// Both counts are set on every page before it is redrawn, so all pages show the same
			// values.
			adapter.setFreeGiftNum(freeGiftNum);
			adapter.setFreeGiftGiveNum(freeGiftGiveNum);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	public View getGiftItemView(int position){
		// Looks up a child of the first page's grid only when there are seven or fewer gifts; with
		// more it returns null. getChildAt also returns null for an index with no child, and
		// views.get(0) throws if setGifts has not run yet.
		if (gifts.size()>7){
			return null;
		}else {
			GridView gridView = views.get(0);
			return gridView.getChildAt(position);
		}

	}

}
