/*
 * Base ViewPager adapter in which each page is one inflated show_photo_item view that a subclass
 * fills in initView. The page view is itself the key object returned by instantiateItem. That is
 * why isViewFromObject compares by identity and destroyItem removes the object directly. Host code
 * sets the two public listeners, and subclasses read them when building pages.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.lesdo.R;
import com.android.lesdo.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public abstract class AbsPhotoAdapter extends PagerAdapter {
	protected final ArrayList<String> pids;
	protected final Context mContext;
	protected final DisplayImageOptions options;
	public PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;
	public View.OnClickListener onClickListener;


	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener) {
		this.onPhotoTapListener = onPhotoTapListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public AbsPhotoAdapter(Context context, ArrayList<String> pids) {
		this.mContext = context;
		// The caller's list is kept by reference, so getCount follows later changes to it;
		// ViewPager still needs notifyDataSetChanged before it shows them.
		this.pids = pids;
		options = ImageLoaderHelper.getDisplayOptions();
	}

	public int getCount() {
		return this.pids.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(this.mContext, R.layout.show_photo_item, null);
		this.initView(view, position);
		container.addView(view);
		return view;
	}

	protected abstract void initView(View root, int position);
}
