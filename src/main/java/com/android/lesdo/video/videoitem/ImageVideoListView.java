/*
 * Shows a row of picture thumbnails for a video section, one inflated item per picture id, each
 * loaded through the shared image loader. Tapping a thumbnail opens the photo viewer on that
 * picture with the whole id list and sends an analytics event. The more link is labelled during
 * initViews but only gets a click action once setMoreClickListener is called with a stage id.
 */
package com.android.lesdo.video.videoitem;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.activity.ComVideoStagePicsActivity;
import com.android.lesdo.activity.photo.SocialCardPhotoShowActivity;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ImageVideoListView extends AbsVideoComItemView<String> {
    public ImageVideoListView(Context context) {
        super(context);
    }

    public ImageVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageVideoListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initLayout() {

        // Inflates the section layout directly into this view, so its children become children of
        // this view.
        LayoutInflater.from(context).inflate(R.layout.com_h_content_list, this);
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs) {
        super.initViews(context, attrs);
        // Runs after super.initViews so the inherited more link can be labelled and made visible
        // for this section type.
        moreView.setText("更多");
        moreView.setVisibility(VISIBLE);
    }

    @Override
    public void bindData(final List<String> list, final String title) {

        // When hideIfEmpty reports true, nothing is added and no click listener is set.
        if (hideIfEmpty(list))
            return;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            final String picId = list.get(i);
            // Each picture gets its own item view inflated with no parent, and the item is
            // appended to listLayout at the end of the loop.
            View pic = View.inflate(getContext(), R.layout.show_video_pic_item, null);
            ImageView photo = (ImageView) pic.findViewById(R.id.iv_photo);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The cast needs the bound list to be an ArrayList; the viewer gets the full
                    // list plus the tapped id, so for ids [a, b, c] a tap on b opens at b with all
                    // three.
                    openPhotoShow(picId, (ArrayList<String>) list);
                    // The event id is the section title followed by the resource string, so each
                    // section reports under its own name.
                    MobclickAgent.onEvent(getContext(), title + getContext().getResources().getString(R.string.com_video_jutou_btn));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            ImageLoaderHelper.getInstance(getContext()).imageLoader
                    .displayImage(CommonHelper.buildCardUrl(picId), photo, ImageLoaderHelper.getInstance(getContext()).getLoadingOptions(R.drawable.default_loading));
            listLayout.addView(pic);
        }
    }

    public void setMoreClickListener(final String stageId) {

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The title text is read at click time, so a title set after this listener was
                // added still reaches the stage pictures screen.
                getContext().startActivity(ComVideoStagePicsActivity.createIntent(getContext(), stageId, titleView.getText().toString()));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void openPhotoShow(String currentPid, ArrayList<String> pids) {
        Intent intent = new Intent(getContext(), SocialCardPhotoShowActivity.class);
        intent.putExtra("size", pids.size());
        intent.putStringArrayListExtra("pids", pids);//所有图的pids
        intent.putExtra("currentpid", currentPid);//点击的这张图的 pid
        intent.putExtra("isMain", false);
        getContext().startActivity(intent);
    }
}
