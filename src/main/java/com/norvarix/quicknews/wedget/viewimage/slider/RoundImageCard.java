/*
 * Builds a banner slide whose only content is a RoundImageView in its own layout. It loads the
 * banner's picture by id through Universal Image Loader instead of BaseSlider's Picasso path, and
 * bindView still adds tap handling. After a bitmap loads, the image view takes the height that
 * fits the image to the screen width. The view passed to setRoundImageView receives the same
 * height as AbsListView params. If that view was never set, the whole resize is skipped, the image
 * included.
 */
package com.norvarix.quicknews.wedget.viewimage.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.domain.BannerInfo;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.view.RoundImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class RoundImageCard extends BaseSlider {

    /**
     * Supplies the picture id to loadImage. Only the BannerInfo constructor sets it.
     */
    private BannerInfo bannerInfo;
    /**
     * Any view may be set here. It is the outer view resized along with the image, and while it is
     * null no resizing happens.
     */
    private View roundImageView;

    public RoundImageCard(Context context) {
        super(context);
    }

    public RoundImageCard(Context context, String url) {
        super(context);
    }

    public RoundImageCard(Context context, BannerInfo bannerInfo) {
        super(context);
        this.bannerInfo = bannerInfo;
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_roundimageview_card,
                                                           null);

        // The view under riv_banner is cast to RoundImageView, so the layout must declare that
        // type there or the cast throws.
        loadImage((RoundImageView)v.findViewById(R.id.riv_banner));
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
                        // Both conditions must hold. Without the outer view, the image keeps the
                        // size the layout gave it.
                        if (bitmap != null && roundImageView != null) {
                            ImageView iv = (ImageView)view;

                            // For example, a 1000x500 bitmap on a 1080-pixel-wide screen gives
                            // 500*1080/1000 = 540 pixels.
                            int width = bitmap.getWidth();
                            // scale the height so the image fills the screen width
                            int newHeight = bitmap.getHeight() * CommonHelper
                                    .getScreenWidth(context) / width;

                            ViewGroup.LayoutParams params = iv.getLayoutParams();
                            params.height = newHeight;
                            iv.setLayoutParams(params);

                            AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(
                                    AbsListView.LayoutParams.MATCH_PARENT,
                                    AbsListView.LayoutParams.WRAP_CONTENT);
                            params2.height = newHeight;
                            roundImageView.setLayoutParams(params2);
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

    public void setRoundImageView(View roundImageView) {
        this.roundImageView = roundImageView;
    }
}
