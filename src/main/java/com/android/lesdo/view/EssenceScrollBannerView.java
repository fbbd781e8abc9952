/*
 * Builds a horizontally scrolling strip of fixed-size banner images from a list of BannerInfo.
 * setData clears the strip and adds one ImageView per banner to an inner horizontal LinearLayout.
 * Each view is 150x80 dp with a 5 dp margin on every side and center-cropped. Its picture is
 * loaded from a URL that CommonHelper builds from the banner's picture id. A tap passes the banner
 * and the string "banner" to BannerClickHandler. A null list leaves the strip empty; the scroll
 * bar is hidden.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lesdo.domain.BannerInfo;
import com.android.lesdo.util.BannerClickHandler;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;

import java.util.List;

/**
 * A row of banner pictures that scrolls sideways; a tap opens what the banner points at.
 */
public class EssenceScrollBannerView extends HorizontalScrollView {

    /**
     * A HorizontalScrollView may hold only one direct child, so every banner image goes into this
     * row layout.
     */
    private final LinearLayout container;

    public EssenceScrollBannerView(Context context) {
        this(context, null);
    }

    public EssenceScrollBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setData(List<BannerInfo> banners) {
        // Clearing first makes each call replace the earlier banners instead of adding to them.
        container.removeAllViews();
        if (banners == null) {
            return;
        }
        // Sizes are in dp, so tiles keep one physical size on all screens; with margins each tile
        // takes 160 dp of row width.
        int width = CommonHelper.dpToPx(getContext(), 150);
        int height = CommonHelper.dpToPx(getContext(), 80);
        int margin = CommonHelper.dpToPx(getContext(), 5);
        for (final BannerInfo banner : banners) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(margin, margin, margin, margin);
            container.addView(imageView, params);
            // The image load starts right after the view is added, using the shared loader and
            // display options from ImageLoaderHelper.
            ImageLoaderHelper.getInstance(getContext()).imageLoader.displayImage(
                    CommonHelper.buildCardUrl(banner.getPicId()), imageView, ImageLoaderHelper.getDisplayOptions());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner is captured per view, so each tap acts on its own banner.
                    BannerClickHandler.handleClick(getContext(), banner, "banner");
                }
            });
        }
    }
}
