/*
 * Lists interview entries for a video section by creating one InterviewItemView per bean and
 * appending it to the inherited list container. A tap on an entry logs an analytics event carrying
 * its index and opens the card detail screen for that entry's posted set id.
 */
package com.android.lesdo.video.videoitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.android.lesdo.R;
import com.android.lesdo.activity.CardInfoSocialEmojiActivity;
import com.android.lesdo.video.model.VideoItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class InterviewVideoListView extends AbsVideoComItemView<VideoItem.InterviewListBean> {
    public InterviewVideoListView(Context context) {
        super(context);
    }

    public InterviewVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterviewVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterviewVideoListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initLayout() {

        LayoutInflater.from(context).inflate(R.layout.com_v_content_list, this);
    }

    @Override
    public void bindData(List<VideoItem.InterviewListBean> list, final String title) {
        if (hideIfEmpty(list))
            return;
        // The container is made visible only once the list has passed the empty check.
        listLayout.setVisibility(VISIBLE);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            InterviewItemView itemView = new InterviewItemView(getContext());
            final VideoItem.InterviewListBean item = list.get(i);
            itemView.bindItem(item);
            // Copies of the index and id are captured on each pass so each listener keeps its own
            // values; the third entry logs position 2.
            final int position = i;
            final String postedSetId = item.getInterviewPostedSetId();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    MobclickAgent.onEvent(getContext(), title + getContext().getString(R.string.com_video_interview_btn), "位置" + position);
                    // The posted set id was read while binding, not at click time, so later
                    // changes to the bean do not affect the click.
                    getContext().startActivity(CardInfoSocialEmojiActivity.startCardInfoByPostedId(getContext(), postedSetId, "视频访谈"));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            listLayout.addView(itemView);
        }
    }
}
