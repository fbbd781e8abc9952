/*
 * Shows a card's pictures as a row of thumbnail cells. setPics copies the given picture keys into
 * the adapter's own list and asks the list to refresh. getCount decides how many cells appear.
 * getView loads each cell's image through the shared image loader, using a small-size card URL
 * built from the key.
 */
package com.android.lesdo.adapter.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;

public class CardPicAdapter extends BaseAdapter{
	 private static final String TAG = CardPicAdapter.class.getSimpleName();
	 private final ArrayList<String> pics;
	 private final Context context;
	 private final DisplayMetrics displayMetrics;
	 /**
	  * The context must be an Activity, because it is cast to one to read the display metrics.
	  */
	 public CardPicAdapter(Context context) {
		this.context = context;
		this.pics = new ArrayList<String>();
		displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
	                .getMetrics(displayMetrics);
	}
	 public void setPics(ArrayList<String> pics) {
		  LogUtil2.debug(TAG, " updatePics position " + pics.size());
		  // Clearing and copying, instead of keeping the caller's list, means later changes to
		  // that list do not reach the adapter until setPics is called again.
		  this.pics.clear();
		  this.pics.addAll(pics);
		  this.notifyDataSetChanged();
	 }
	
	@Override
	public int getCount() {
		LogUtil2.debug(TAG, " getCount " + pics.size());
		// No pictures: no cells; six pictures: six cells; otherwise at most three cells.
		if(pics.size() == 0) {
			return 0;
		}
		if(pics.size() == 6) {
			return 6;
		}
		// Example: 4 pictures give min(3, 4) = 3 cells and 2 give 2. Exactly 6 gives 6 through the
		// branch above, while 5 or 7 give 3.
		return Math.min(3, pics.size());
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		LogUtil2.debug(TAG, " getView position " + position);
		View view = contentView;
		if(view == null) {
			// A recycled cell is reused as it is. The layout's root must be an ImageView, since
			// the view is cast to one below.
			view = View.inflate(context, R.layout.common_card_pic, null);
		}
		ImageLoader imageLoader = ImageLoaderHelper.getInstance(context).imageLoader;
		// The listener only logs loading events; the loader itself puts the image into the cell.
		imageLoader.displayImage(CommonHelper.buildCard160Url(pics.get(position)), (ImageView)view, 																										ImageLoaderHelper.getInstance(context).options, new com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				LogUtil2.debug(TAG, "onLoadingStarted " + imageUri);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				LogUtil2.debug(TAG, "onLoadingFailed " + imageUri + "failReason is " + failReason.getType());
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				LogUtil2.debug(TAG, "onLoadingComplete " + imageUri);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				LogUtil2.debug(TAG, "onLoadingCancelled " + imageUri);
				
			}
		});
		return view;
	}

}
