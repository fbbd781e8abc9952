/*
 * Loads each photo page in two stages. A small image URI from newCachePid goes into a placeholder
 * view, while the full URI from newPid loads into the zoomable PhotoView. The loading listener
 * shows the placeholder and spinner when loading starts and hides both when the full image
 * arrives. On failure only the spinner is hidden, so the placeholder stays visible. Subclasses
 * choose both URIs from the stored photo id.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.lesdo.R;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public abstract class PhotoAdapter extends AbsPhotoAdapter {
    private static final String TAG = PhotoAdapter.class.getSimpleName();

    public PhotoAdapter(Context context, ArrayList<String> pids) {
        super(context, pids);
    }

    @Override
    protected void initView(final View contentView, final int position) {
        PhotoView photoView = (PhotoView) contentView.findViewById(R.id.iv_photo);
        final ImageView cacheImageView = (ImageView) contentView.findViewById(R.id.iv_cache_photo);
        final ProgressBar cacheProgressBar = (ProgressBar) contentView.findViewById(R.id.pb_cache_image);
        String pid = pids.get(position);
        // Logs every id in the list each time a page is created, not only the current one.
        for (String pidLog: pids) {
            LogUtil.debug(pidLog);
        }
        // A null or empty id shows the fixed secret_pic drawable and loads nothing, leaving the
        // spinner as it was.
        if (TextUtils.isEmpty(pid)) {
            cacheImageView.setImageResource(R.drawable.secret_pic);
        } else {
            LogUtil.info(newPid(pid));
            ImageLoaderHelper.getInstance(mContext).imageLoader.displayImage(newCachePid(pid), cacheImageView, options);
            ImageLoaderHelper.getInstance(mContext).imageLoader.displayImage(newPid(pid), photoView, options, new com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    cacheImageView.setVisibility(View.VISIBLE);
                    cacheProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    cacheProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    cacheImageView.setVisibility(View.GONE);
                    cacheProgressBar.setVisibility(View.GONE);
                    // view is the photoView passed to displayImage, shown once its image is in
                    // place.
                    view.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        // The click and tap listeners are attached in both branches, so placeholder pages respond
        // the same way.
        photoView.setOnClickListener(onClickListener);
        photoView.setOnPhotoTapListener(onPhotoTapListener);
    }

    protected abstract String newCachePid(String pid);

    protected abstract String newPid(String pid);

}
