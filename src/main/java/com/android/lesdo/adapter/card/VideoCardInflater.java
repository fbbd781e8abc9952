/*
 * Builds and fills list rows for video items on behalf of a BaseAdapter. createView inflates the
 * video_item layout, and createHolder caches its four child views. bindView takes the holder back
 * from the view's tag and fills in the thumbnail, title, duration and a category line.
 * BaseCardAdapter2 calls setAdapter from its constructor to link itself to this inflater.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.VideoInfo;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class VideoCardInflater<Card extends VideoInfo> {

	private static final String TAG = VideoCardInflater.class
			.getSimpleName();

	final Context context;
	final LayoutInflater inflater;
	protected BaseAdapter adapter;

	public VideoCardInflater(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View createView(int position, ViewGroup parent) {
		return inflater.inflate(R.layout.video_item, null);
	}

	public VideoHolder createHolder(int position, View v) {
		return new VideoHolder(v);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void bindView(View v, Card info) {
		if (v.getTag() != null || !(v.getTag() instanceof VideoHolder)) {
			LogUtil2.debug(TAG, "getVideoCardView ");
			// The holder comes from the tag that getCardView set from createHolder before calling
			// bindView.
			final VideoHolder holder = (VideoHolder) v.getTag();
			// The thumbnail is centred while it loads and switches to centre-crop once the bitmap
			// arrives. Failure or cancellation keeps the centred scale type.
			ImageLoaderHelper.getInstance(context).imageLoader.displayImage(
					info.getThumbnail(), holder.thumbnail,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
			holder.titleText.setText(info.getTitle());
			holder.durationText.setText(formatDuration(info.getDuration()));

			// Joins the category, the view count with its suffix, and the published value.
			// Example: category "Music" and count 120 give "Music 120" plus the suffix, two
			// spaces, then the published value.
			holder.categoryText
					.setText(info.getCategory() + " " + info.getView_count()
							+ "次  " + info.getPublished());
		}

	}

	private String formatDuration(int duration) {
		return CommonHelper.formatDuration(duration);
	}

	/**
	 * Stored as the view's tag. Its fields are looked up once per inflated view, so binding a
	 * recycled row skips findViewById.
	 */
	static class VideoHolder {
		private final ImageView thumbnail;
		private final TextView titleText;

		private final TextView durationText;

		private final TextView categoryText;

		public VideoHolder(View v) {

			thumbnail = (ImageView) v.findViewById(R.id.iv_video_icon);
			titleText = (TextView) v.findViewById(com.lesdo.sns.playstore.R.id.tv_title);
			durationText = (TextView) v.findViewById(R.id.tv_duration);
			categoryText = (TextView) v
					.findViewById(R.id.tv_category_published);
		}
	}

}
