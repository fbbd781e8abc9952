/*
 * Splits a list of cars into ViewPager pages of at most six. Each page is a three-column GridView
 * with its own LiveCarAdapter over the same shared list. setGifts rebuilds all pages; notifyGift,
 * changeMyCar and refleshData then update the existing pages in place by pushing the selected
 * index to each page adapter. Returning POSITION_NONE makes the ViewPager drop and recreate every
 * page after a rebuild.
 */
package com.android.lesdo.live;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.lesdo.R;
import com.android.lesdo.live.adpter.LiveCarAdapter;
import com.android.lesdo.live.model.LiveCar;

import java.util.ArrayList;
import java.util.List;

public class LiveCarPagerAdapter extends PagerAdapter{
	protected static final String TAG = LiveCarPagerAdapter.class.getSimpleName();
	private final ArrayList<GridView> views = new ArrayList<GridView>();
	private final Context mContext;
	private AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * The list is held by reference, not copied: setGifts stores the caller's list, and
	 * refleshData clears and refills it, so the caller's list changes too.
	 */
	private List<LiveCar.Cars> gifts = new ArrayList<LiveCar.Cars>();
	public LiveCarPagerAdapter(Context context,AdapterView.OnItemClickListener onItemClickListener){
		this.mContext = context;
		this.onItemClickListener = onItemClickListener;
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}

	public void setSelcetPosition(int position){
		notifyGift(position);
	}
	public void setGifts(List<LiveCar.Cars> gifts ){
		this.gifts = gifts;
		init();
	}
	
	private void init(){
		// Rebuilds every page from scratch and announces the new pages to the ViewPager.
		views.clear();
		for(int i = 1;i<(getTotalPage()+1);i++){
			GridView gridView = fillData(i);
			gridView.setOnItemClickListener(onItemClickListener);
			views.add(gridView);
		}
		notifyDataSetChanged();
	}
	
	// six cars per page
	public int getTotalPage(){
		// Rounds up. For example, 13 cars give 12/6+1 = 3 pages and 6 cars give 1. An empty list
		// gives (-1)/6+1 = 1 because Java division truncates toward zero, so there is always at
		// least one page; a null list throws.
		return (gifts.size()-1)/6 +1;
	}
	
	public LiveCar.Cars getGiftItem(int position){
		// position indexes the whole list, not one page, and an index past the end throws.
		if(gifts == null || gifts.size() == 0){
			return null;
		} else {
			return gifts.get(position);
		}
	}
	private GridView fillData(int page){
		LiveCarAdapter adapter = new LiveCarAdapter(gifts,mContext,page);
		adapter.setPage(page);
		GridView gridView = (GridView) View.inflate(mContext, R.layout.grid_gift, null);
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(onItemClickListener);
		gridView.setAdapter(adapter);
		return gridView;
	}
	
	public void notifyGift(int currengfit ){
		for (int i = 0; i < views.size(); i++) {
			GridView gridView = views.get(i);
			LiveCarAdapter adapter = (LiveCarAdapter) gridView.getAdapter();
			adapter.setSelectPostion(currengfit);
			adapter.notifyDataSetChanged();
		}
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
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}
	public void changeMyCar(int currentgift){
		gifts.get(currentgift).isEquip =1;
		// Clearing every car first and then marking only currentgift leaves exactly one car
		// equipped; for example, flags 1,0,0 become 0,0,1 for index 2.
		for(LiveCar.Cars car : gifts){
			car.isEquip = 0;
		}
		gifts.get(currentgift).isEquip =1;
		notifyGift(currentgift);
	}

	public void refleshData(List<LiveCar.Cars> cars,int position){
		// Refills the shared list in place, so the page adapters see the new cars. Pages are not
		// rebuilt, so the page count stays as the last setGifts left it.
		gifts.clear();
		gifts.addAll(cars);
		notifyGift(position);
	}
}
