/*
 * Supplies one banner page for an image slider. It inflates a card layout and fills its image from
 * the banner's cover picture. Once the picture arrives, it stretches the image view and a cover
 * frame to the picture's height at full screen width. createView calls loadImage and then
 * bindView. The banner and cover frame are set only by the three-argument constructor.
 */
package com.android.lesdo.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.square.model.SquareInfo;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.LogUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.norvarix.quicknews.wedget.viewimage.slider.BaseSlider;

import org.json.JSONObject;

public class SquareBannerView extends BaseSlider {

    private SquareInfo.BannerListEntity banner;
    private FrameLayout coverFrame;
    /**
     * Kept for the screen-width lookup inside the image-loading callback.
     */
    private Context context3;

    public SquareBannerView(Context context) {
        super(context);
        context3=context;
    }

    public SquareBannerView(Context context, String url) {
        super(context);
        context3=context;
    }

    public SquareBannerView(Context context, SquareInfo.BannerListEntity banner, FrameLayout coverFrame) {
        super(context);
        this.banner = banner;
        context3 = context;
        this.coverFrame = coverFrame;
    }

    @Override
    public View createView() {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text_card, null);
        ImageView target = (ImageView) v.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView) v.findViewById(R.id.description);
        // The description text is filled in but stays invisible, so only the image shows while the
        // text still takes up layout space.
        description.setVisibility(View.INVISIBLE);
        description.setText(getDescription());
        loadImage(target);
        bindView(v);
        return v;
    }

    /**
     * Loads the banner cover and resizes the image and the cover frame to the
     * screen width while keeping the picture's aspect ratio.
     */
    @Override
    protected void loadImage(ImageView imageView) {
        String coverId = banner.getCoverPicId();
        String coverMd5Id = banner.getCoverPicIdMD5();
        // Both ids go into a JSON object, but only coverPicId is read back to build the image URL.
        // A failure to add them is only logged.
        JSONObject coverIdJ = new JSONObject();
        try {
            coverIdJ.put("coverPicId", coverId);
            coverIdJ.put("coverPicIdMD5", coverMd5Id);
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }

        ImageLoaderHelper.getInstance(getContext()).imageLoader.displayImage(CommonHelper.buildCardUrl(JsonHelper.getInstance(null).getString(coverIdJ, "coverPicId")), imageView, ImageLoaderHelper.getInstance(getContext()).displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Skips resizing when the load gave no bitmap or view, or when no cover frame was
                // supplied.
                if (loadedImage == null || view == null || coverFrame == null) return;
                ImageView iv = (ImageView) view;
                int width = loadedImage.getWidth();
                // Scales the height to the screen width, multiplying before dividing so integer
                // math keeps precision. A 750x300 picture on a 1080-pixel screen gives
                // 300*1080/750 = 432.
                int cheight = loadedImage.getHeight() * CommonHelper.getScreenWidth(context3) / width;
                ViewGroup.LayoutParams params = ((ImageView) view).getLayoutParams();
                params.height = cheight;
                iv.setLayoutParams(params);
                // The frame gets the same height, so the frame and the picture stay aligned.
                ViewGroup.LayoutParams paramsCover = coverFrame.getLayoutParams();
                paramsCover.height = cheight;
                coverFrame.setLayoutParams(paramsCover);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public SquareInfo.BannerListEntity getBanner() {
        return banner;
    }
}
