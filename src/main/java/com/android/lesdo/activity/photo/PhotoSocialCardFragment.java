/*
 * Shows a swipeable pager of a card's photos and lets the user save the photo on screen to the
 * gallery. newInstance packs the pid list, the start index and the total size into the fragment
 * arguments. initListener then connects the pager, the adapter's tap callbacks and the two
 * title-bar views. Changing page updates the position title. The right title button runs
 * onActionPhoto, which downloads the card image, saves it and asks the media scanner to index the
 * file. Tapping a photo or the close view finishes the host activity.
 */
package com.android.lesdo.activity.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.android.lesdo.adapter.PhotoCommonCardAdapter;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lesdo.sns.playstore.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

@NBSInstrumented
public class PhotoSocialCardFragment extends PhotoSocialShowFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private static final String TAG = PhotoSocialCardFragment.class.getSimpleName();
	

	/**
	 * size is stored only for the "n / size" title and is not checked against pids.size(); pids
	 * must be non-null because toString is called on it for the log.
	 */
	public static PhotoSocialCardFragment newInstance(ArrayList<String> pids,int currentIndex,int size){
		LogUtil2.log(TAG, "pids "+ pids.toString()+" SIZE : "+size);
		PhotoSocialCardFragment fragment = new PhotoSocialCardFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("pids", pids);
		bundle.putInt("index", currentIndex);
		bundle.putInt("size", size);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onViewCreated(View arg0, Bundle arg1) {
		LogUtil2.log(TAG,"onViewCreated");
		// The superclass setup runs first because initListener dereferences the inherited
		// vp_photo, adapter, title_right_btn and photo_edit_main fields, so they must be set by
		// the time it returns.
		super.onViewCreated(arg0, arg1);
		initListener();
	}
	
	@Override
	protected void initAdapter() {
		// Pages are built from the same pids list that onActionPhoto indexes with the pager's
		// current item, so page positions and pid positions line up.
		adapter=new PhotoCommonCardAdapter(this.getActivity(), pids);
	}
	
	
	private void initListener() {
		vp_photo.addOnPageChangeListener(this);
		adapter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		adapter.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View arg0, float x, float y) {
				// A tap on the photo itself closes the whole host activity, not just this
				// fragment.
				getActivity().finish();
			}
			
			public void onOutsidePhotoTap() {
				//do nothing
			}
		});
		
		title_right_btn.setOnClickListener(this);
		photo_edit_main.setOnClickListener(this);
	}
	
	public void onActionPhoto(){
    	try { 
			// The URL comes from the pid at the pager's current item, not from currentIndex. An
			// out-of-range index, or any other exception thrown while starting the load, is caught
			// below. Load failures and cancels are ignored, so the user sees no message for them.
			ImageLoaderHelper.getInstance(getActivity()).imageLoader.loadImage(
					CommonHelper.buildCardUrl(pids.get(vp_photo.getCurrentItem())),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String url, View view) {

						}

						@Override
						public void onLoadingFailed(String url, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String url, View view,
								final Bitmap loadedImage) {
							// An empty path from saveImageToGallery counts as a failed save: the
							// failure toast is shown and no scan broadcast is sent.
							String imagePath = CommonHelper.saveImageToGallery(
									getContext(), loadedImage);
							if (!TextUtils.isEmpty(imagePath)) {
								DialogHelper.showLongToast(getContext(),
										"保存图片成功");
								broadcase(new File(imagePath));
							} else {
								DialogHelper.showLongToast(getContext(),
										"保存图片失败");
							}
						}

						@Override
						public void onLoadingCancelled(String url, View view) {

						}
					});

         
      } catch (Exception e) {
    	  ThrowableExtension.printStackTrace(e);
      }
	}


	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}


	@Override
	public void onPageSelected(int index) {
		NBSEventTraceEngine.onPageSelectedEnter(index, this);
		this.currentIndex = index;
		// index is zero-based, so selecting index 2 with size 10 shows "3 / 10".
		titleText.setText((index+1)+ " / "+ size);
		NBSEventTraceEngine.onPageSelectedExit();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_right_btn:
			onActionPhoto();
			break;

		case com.android.lesdo.R.id.photo_edit_main://关闭
			getActivity().finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private void broadcase(File f){
		try {
			// From API 19 only the saved file is scanned. Older versions broadcast a mount of the
			// whole external storage root, so the entire volume is rescanned and the new image is
			// picked up with it.
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(f);
				mediaScanIntent.setData(contentUri);
				getContext().sendBroadcast(mediaScanIntent);
			} else {
				getContext()
						.sendBroadcast(
								new Intent(
										Intent.ACTION_MEDIA_MOUNTED,
										Uri.parse("file://"
												+ Environment
														.getExternalStorageDirectory())));
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
