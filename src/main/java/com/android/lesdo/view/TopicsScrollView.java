/*
 * Builds a horizontally scrolling row of topic cards from a list of topic items. Storing a list
 * through setScrollBannerInfos or the six-argument constructor draws nothing. setData must be
 * called: it inflates one card per item, binds its name, card count and icon, and wires a click
 * that opens that topic. Each call rebuilds the whole row and swaps it in as the single child of
 * this scroll view, and two helpers start web pages from a URL.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.SingleShareHtmlWebActivity;
import com.android.lesdo.activity.SingleWebActivity;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.domain.newcard.CommunityInfo;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.JumpUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class TopicsScrollView extends HorizontalScrollView {
    /**
     * Field initializers run after the superclass constructor, so getContext() is already set and
     * these hold 13, 15 and 10 dp converted to pixels.
     */
    int parentLeftAndRightMargin = CommonHelper.dpToPx(getContext(), 13);
    int parentTopAndDownMargin = CommonHelper.dpToPx(getContext(), 15);
    int marginBetween = CommonHelper.dpToPx(getContext(), 10);

    Context mContext;
    List<CommunityInfo.TopicItem> mTopics;

    /**
     * This only replaces the stored list; the row on screen stays as it is until setData runs.
     */
    public void setScrollBannerInfos(ArrayList<CommunityInfo.TopicItem> topics) {
        mTopics = topics;
    }

    public TopicsScrollView(Context context) {
        super(context);
        mContext = context;
        this.setBackgroundResource(R.color.contentbg);
    }

    public TopicsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.setBackgroundResource(R.color.contentbg);
    }

    public TopicsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.setBackgroundResource(R.color.contentbg);
    }

    /**
     * mContext comes from ctx, not context, and setData later uses it for inflation, strings,
     * clicks and the web helpers.
     */
    public TopicsScrollView(Context context, AttributeSet attrs,
                            int defStyle, int defStyleRes, Context ctx,
                            List<CommunityInfo.TopicItem> topics) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = ctx;
        mTopics = topics;
        this.setBackgroundResource(R.color.contentbg);
    }

    /**
     * The list must not be null. An empty list leaves an empty row in place of the old content.
     */
    public void setData(List<CommunityInfo.TopicItem> topics) {
        mTopics = topics;
        LinearLayout linearLayout_layout = new LinearLayout(mContext);
        linearLayout_layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mTopics.size(); i++) {
            final CommunityInfo.TopicItem topicItem = mTopics.get(i);
            // Inflating with a null root leaves out the item's own layout_ attributes, so addView
            // gives it the LinearLayout's default wrap-content params.
            View topicView = LayoutInflater.from(mContext).inflate(R.layout.item_scroll_topic_view, null);
            linearLayout_layout.addView(topicView);

            ImageView iv_topic_icon = (ImageView) topicView.findViewById(com.lesdo.sns.playstore.R.id.iv_topic_icon);
            TextView tv_topic_name = (TextView) topicView.findViewById(com.lesdo.sns.playstore.R.id.tv_topic_name);
            TextView tv_topic_count = (TextView) topicView.findViewById(com.lesdo.sns.playstore.R.id.tv_topic_count);
            tv_topic_name.setText(topicItem.getTopicName());
            // The text is the count followed directly by the suffix string, with no space added
            // between them.
            tv_topic_count.setText(topicItem.getTopicCount()+mContext.getString(R.string.topiclist_card_num));
            // The icon address comes from the topic's icon MD5 through CommonHelper.buildCardUrl.
            // The listener callbacks are empty, so the loader options alone decide what shows
            // while loading and on failure.
            ImageLoaderHelper.getInstance(mContext).loader.displayImage(
                    CommonHelper.buildCardUrl(topicItem.getTopicIconMD5()),
                    iv_topic_icon,
                    ImageLoaderHelper.getInstance(getContext()).options,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    }
            );

            // topicItem is a final local of each iteration, so each card's click opens its own
            // topic. Only the id is copied into a new Topic before the jump, and the trace engine
            // calls wrap the handler.
            topicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Topic topicDetail = new Topic();
                    topicDetail.set_id(topicItem.getTopicId());
                    JumpUtil.INSTANCE.jumpHotTopic(mContext,topicDetail,R.string.statistics_cardinfo_from_hottopic);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // A HorizontalScrollView accepts only one direct child, so the previous row is removed
        // before the new one is added.
        removeAllViews();
        addView(linearLayout_layout);
    }

    /**
     * Opens the shared HTML page with isShare set to false, using the caller's context rather than
     * mContext.
     */
    private void toLinkUrlWithNotShare(Context ctx, String url) {
        Intent intent = new Intent(ctx, SingleShareHtmlWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShare", false);
        ctx.startActivity(intent);
    }

    /**
     * Opens the plain web page with mContext, passing the URL under the "url" extra.
     */
    public void toLinkUrl(String url) {
        Intent intent = new Intent(mContext, SingleWebActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }
}
