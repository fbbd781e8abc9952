/*
 * Lists a film's feature items as FeatureItemView rows and opens each row's video in
 * YouKuWebActivity on tap. Like the actor list, it builds on AbsVideoComItemView, inflates its own
 * list layout and hides itself for an empty list. Each bindData call appends rows rather than
 * replacing them.
 */
package com.android.lesdo.video.videoitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.android.lesdo.R;
import com.android.lesdo.activity.YouKuWebActivity;
import com.android.lesdo.video.model.VideoItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 描述: 花絮列表展示
 */
public class FeaturesVideoListView extends AbsVideoComItemView<VideoItem.FeatureListBean> {
    public FeaturesVideoListView(Context context) {
        super(context);
    }

    public FeaturesVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturesVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeaturesVideoListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initLayout() {
        // Uses com_v_content_list where the actor list uses com_h_content_list; both layouts must
        // provide the ids the base class looks up.
        LayoutInflater.from(context).inflate(R.layout.com_v_content_list,this);
    }

    @Override
    public void bindData(List<VideoItem.FeatureListBean> items, final String category) {
        // An empty list hides the section and adds no rows.
        if (hideIfEmpty(items)){
            return;
        }
        listLayout.setVisibility(VISIBLE);
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final FeatureItemView featureItemView = new FeatureItemView(getContext());
            final VideoItem.FeatureListBean featureListBean = items.get(i);
            featureItemView.bindFeature(featureListBean);
            final String videoId = featureListBean.getFeatureVideoId();
            // i is copied into a final local so the listener can report the row index.
            final int position = i;
            featureItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The analytics event carries the row index as text, for example 位置2 for the
                    // third row.
                    MobclickAgent.onEvent(getContext(),category+getContext().getString(R.string.com_video_feature_btn),"位置"+position);
                    openWebPage(videoId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            listLayout.addView(featureItemView);
        }
    }

    public void openWebPage(String videoId) {
        YouKuWebActivity.startYouKuWebActivity(getContext(), videoId);
    }
}
