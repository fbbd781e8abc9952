/*
 * Builds a banner slide for a BannerInfo. It inflates the text-card layout with its description
 * hidden and loads the cover image through Universal Image Loader, not through BaseSlider's
 * Picasso path. When the bitmap arrives, the image height is scaled to the screen width. If
 * setBoundView supplied a list or recycler view, that view gets the same height. A bound view that
 * is null or of another type is skipped, so setBoundView has to run before the image finishes for
 * the outer resize to happen.
 */
package com.norvarix.quicknews.wedget.viewimage.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.BannerInfo;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class BannerCard extends BaseSlider {

    /**
     * Supplies the cover picture id and its MD5 to loadImage. Only the BannerInfo constructor sets
     * it.
     */
    private BannerInfo bannerInfo;
    /**
     * Outer view that is resized along with the image. While it is null, only the image view
     * changes height.
     */
    private View boundView;

    public BannerCard(Context context) {
        super(context);
    }

    public BannerCard(Context context, String url) {
        super(context);
    }

    public BannerCard(Context context, BannerInfo bannerInfo) {
        super(context);
        this.bannerInfo = bannerInfo;
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text_card, null);
        ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);

        TextView description = (TextView)v.findViewById(R.id.description);
        // The text is still set, but the view is invisible rather than gone, so it keeps its space
        // in the layout.
        description.setVisibility(View.INVISIBLE);
        description.setText(getDescription());
        loadImage(target);
        // bindView stores the loading bar and makes taps on the whole card report this slider to
        // the slider click listener.
        bindView(v);
        return v;
    }

    @Override
    protected void loadImage(ImageView target) {
        // The cover URL is built from the picture id and its MD5 and then passed through
        // buildCardUrl to form the address handed to the loader.
        String url = JsonHelper.getInstance((Context) null).getCoverPicUrl(bannerInfo.getCoverPicId(), bannerInfo.getCoverPicIdMD5());
        ImageLoaderHelper.getInstance(getContext()).imageLoader.displayImage(CommonHelper.buildCardUrl(url), target,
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
                // Resizing happens only for a decoded bitmap. The failure and cancel callbacks
                // leave the view as the display options made it.
                if (bitmap != null) {
                    ImageView iv = (ImageView)view;

                    // For example, a 600x300 bitmap on a 1080-pixel-wide screen gives 300*1080/600
                    // = 540. Multiplying before dividing keeps the integer rounding to a single
                    // step.
                    int width = bitmap.getWidth();
                    // scale the height so the image fills the screen width
                    int newHeight = bitmap.getHeight() * CommonHelper.getScreenWidth(context) / width;

                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.height = newHeight;
                    iv.setLayoutParams(params);

                    // A new params object of the parent's own type is built, because AbsListView
                    // and RecyclerView each need their own LayoutParams class. Width matches the
                    // parent and height is the scaled image height.
                    if (boundView instanceof AbsListView) {
                        AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                        params2.height = newHeight;
                        boundView.setLayoutParams(params2);
                    } else if (boundView instanceof RecyclerView) {
                        RecyclerView.LayoutParams params2 = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                        params2.height = newHeight;
                        boundView.setLayoutParams(params2);
                    }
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
