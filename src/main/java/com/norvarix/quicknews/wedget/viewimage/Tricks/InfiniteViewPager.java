/*
 * A ViewPager whose one added step, nextItem, moves one page past the current one; the overridden
 * setters pass straight through to ViewPager. getOffsetAmount gives 100 times the real count when
 * the adapter is an InfinitePagerAdapter, and 0 otherwise.
 */
package com.norvarix.quicknews.wedget.viewimage.Tricks;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 循环 ViewPager.
 */
public class InfiniteViewPager extends ViewPager {

	public InfiniteViewPager(Context context) {
		super(context);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(final PagerAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public void setCurrentItem(final int item) {
		super.setCurrentItem(item);
	}

	public void nextItem() {
		super.setCurrentItem(getCurrentItem() + 1);
	}

	private int getOffsetAmount() {
		if (getAdapter() instanceof InfinitePagerAdapter) {
			InfinitePagerAdapter infAdapter = (InfinitePagerAdapter) getAdapter();
			// With a real count of 5 this gives 500.
			return infAdapter.getRealCount() * 100;
		} else {
			return 0;
		}
	}

}
