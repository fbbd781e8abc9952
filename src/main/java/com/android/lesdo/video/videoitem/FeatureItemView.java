/*
 * Shows one feature row with an image, title and content text, filled from either a
 * VideoItem.FeatureListBean or a FeatureItem. Both binders load the image through
 * buildCardImageUrl but build the key differently, and only bindFeature sets the title.
 */
package com.android.lesdo.video.videoitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.FeatureItem;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.video.model.VideoItem;

/**
 * 描述: 花絮内容显示
 */
public class FeatureItemView extends FrameLayout {
    private ImageView photoView;
    private TextView titleView;
    private TextView contentView;

    public FeatureItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public FeatureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FeatureItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public FeatureItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Each constructor goes through here, so the three child views are set before any bind call.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.show_feature_item, this);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        titleView = (TextView) findViewById(com.lesdo.sns.playstore.R.id.tv_title);
        contentView = (TextView) findViewById(com.lesdo.sns.playstore.R.id.tv_content);
    }

    public void bindFeature(VideoItem.FeatureListBean featureListBean){
        // The key is the MD5 and id joined by a comma, for example a1,9, the same form
        // VideoStageItem.getPic produces.
        String pid = featureListBean.getFeaturePicIdMD5()+","+featureListBean.getFeaturePicId();
        ImageLoaderHelper.getLoader(getContext()).imageLoader.displayImage(CommonHelper.buildCardImageUrl(pid), photoView, ImageLoaderHelper.getDisplayOptions());
        titleView.setText(featureListBean.getFeatureTitle());
        contentView.setText(featureListBean.getFeatureContent());
    }

    /*
    用于显示 FeatureList
     */
    public void bindFeatureItem(FeatureItem featureItem) {
        // getFeaturePicId is used as the whole key here, and the title view keeps whatever text
        // the layout or an earlier bind left in it.
        ImageLoaderHelper.getLoader(getContext()).imageLoader.displayImage(CommonHelper.buildCardImageUrl(featureItem.getFeaturePicId()), photoView, ImageLoaderHelper.getDisplayOptions());
        contentView.setText(featureItem.getFeatureContent());
    }

}
