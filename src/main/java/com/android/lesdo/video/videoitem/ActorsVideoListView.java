/*
 * Lists a film's actors as one ActorItemView row each inside the inherited list layout. Tapping a
 * row itself opens UserBigImageShowActivity with that actor's photo key. bindData appends rows
 * without clearing listLayout, so each call adds another full set.
 */
package com.android.lesdo.video.videoitem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.android.lesdo.R;
import com.android.lesdo.activity.UserBigImageShowActivity;
import com.android.lesdo.video.model.VideoItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 描述: 演员列表
 */
public class ActorsVideoListView extends AbsVideoComItemView<VideoItem.ActorsInfoBean> {


    private String selectedId;

    public ActorsVideoListView(Context context) {
        super(context);
    }

    public ActorsVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActorsVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ActorsVideoListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initLayout() {
        // Inflates com_h_content_list using the context field that initViews sets before calling
        // this method; the layout must supply the ids the base class looks up.
        LayoutInflater.from(context).inflate(R.layout.com_h_content_list,this);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public void bindData(List<VideoItem.ActorsInfoBean> items, final String category) {
        // An empty list hides the whole section and adds nothing.
        if (hideIfEmpty(items)){
            return;
        }
        listLayout.setVisibility(VISIBLE);
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final ActorItemView actorItemView = new ActorItemView(getContext());
            final VideoItem.ActorsInfoBean itemsBean = items.get(i);
            actorItemView.bindActor(itemsBean);
            // This is the same md5,id key ActorItemView builds for its photo, passed to the image
            // screen as the pid extra.
            final String picKey = itemsBean.getPicIdMD5() + "," + itemsBean.getPicId();
            actorItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The analytics event name is the category text followed by the actor-button
                    // string.
                    MobclickAgent.onEvent(getContext(),category+getContext().getString(R.string.com_video_actor_btn));
                    openUserImage(picKey);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            listLayout.addView(actorItemView);
        }
    }

    /**
     * Starts UserBigImageShowActivity with the key in the extra pid; an empty key starts nothing.
     */
    public void openUserImage(String picKey) {
        if (!TextUtils.isEmpty(picKey)) {
            Intent intent = new Intent(getContext(), UserBigImageShowActivity.class);
            intent.putExtra("pid", picKey);
            getContext().startActivity(intent);
        }
    }

}
