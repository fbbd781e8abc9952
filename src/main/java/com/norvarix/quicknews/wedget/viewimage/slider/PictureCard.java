/*
 * Builds a picture slide for a BannerInfo, using the text-card layout with its description hidden.
 * The image URL comes from the banner's picture id through buildCardUrl and loads with Universal
 * Image Loader rather than BaseSlider's Picasso path. When the bitmap arrives, the image view and
 * the bound view both take the height that scales the image to the screen width. The bound view
 * always receives AbsListView params, so it must be set through setBoundView before loading ends.
 */
package com.norvarix.quicknews.wedget.viewimage.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.BannerInfo;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class PictureCard extends BaseSlider {

    /**
     * Supplies the picture id. Only the BannerInfo constructor sets it.
     */
    private BannerInfo bannerInfo;
    private View boundView;

    public PictureCard(Context context) {
        super(context);
    }

    public PictureCard(Context context, String url) {
        super(context);
    }

    public PictureCard(Context context, BannerInfo bannerInfo) {
        super(context);
        this.bannerInfo = bannerInfo;
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text_card, null);
        ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);

        TextView description = (TextView)v.findViewById(R.id.description);
        // Invisible rather than gone, so the description keeps its layout space while its text is
        // still set.
        description.setVisibility(View.INVISIBLE);
        description.setText(getDescription());
        loadImage(target);
        bindView(v);
        return v;
    }

    @Override
    protected void loadImage(ImageView target) {
        ImageLoaderHelper.getInstance(getContext()).imageLoader
                .displayImage(CommonHelper.buildCardUrl(bannerInfo.getPicId()), target,
                             ImageLoaderHelper.getInstance(getContext()).displayOptions,
                             new com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Only a decoded bitmap triggers the resize; the failure and cancel
                        // callbacks do nothing.
                        if (bitmap != null) {
                            ImageView iv = (ImageView)view;

                            // For example, an 800x400 bitmap on a 1080-pixel-wide screen gives
                            // 400*1080/800 = 540 pixels.
                            int width = bitmap.getWidth();
                            // scale the height so the image fills the screen width
                            int newHeight = bitmap.getHeight() * CommonHelper
                                    .getScreenWidth(context) / width;

                            ViewGroup.LayoutParams params = iv.getLayoutParams();
                            params.height = newHeight;
                            iv.setLayoutParams(params);

                            // Width matches the parent and height equals the scaled image height.
                            // The same height goes to both the image and the outer view, so they
                            // stay in step.
                            AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(
                                    AbsListView.LayoutParams.MATCH_PARENT,
                                    AbsListView.LayoutParams.WRAP_CONTENT);
                            params2.height = newHeight;
                            boundView.setLayoutParams(params2);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setBoundView(View boundView) {
        this.boundView = boundView;
    }
}
