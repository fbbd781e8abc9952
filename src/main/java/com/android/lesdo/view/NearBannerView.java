/*
 * Shows one banner image in the nearby feed and, when tapped, opens a screen chosen by the
 * banner's type. setData stores the BannerInfo, starts loading its picture into the ImageView, and
 * only then attaches the click listener, so taps do nothing until data is set. The listener reads
 * the stored info at click time, so a later setData changes where the next tap goes. Once the
 * image arrives, its view is resized to keep the picture's aspect ratio at full screen width. The
 * visibility helpers act on the inflated root, which is this layout itself.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lesdo.R;
import com.android.lesdo.activity.CardInfoSocialEmojiActivity;
import com.android.lesdo.activity.ComVideoActivity;
import com.android.lesdo.activity.SingleShareHtmlWebActivity;
import com.android.lesdo.activity.SingleWebActivity;
import com.android.lesdo.activity.TopicActivity;
import com.android.lesdo.activity.VideoActivity;
import com.android.lesdo.activity.VideoTrailerActivity;
import com.android.lesdo.domain.BannerInfo;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.live.ApplyForLiveActitity;
import com.android.lesdo.live.AudienceActivity2;
import com.android.lesdo.lvb.list.LVBSingleListActivity;
import com.android.lesdo.lvb.program.LVBProgramActivity;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.JumpUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

public class NearBannerView extends LinearLayout {

    /**
     * Result of inflating the layout into this view. Because a non-null root is passed to inflate,
     * this is the NearBannerView itself, not the layout's inner child.
     */
    private final View view;
    Context context;
    BannerInfo info;
    ImageView imageView;
    /**
     * Every tap logs the same analytics event first, then dispatches on the banner type. Types 1
     * to 8 and 10 to 14 each open one screen, while any other type, including 9, only logs the
     * event. Types 4 and 5 pass the nearby-banner source label as a "from" extra, and types 1 and
     * 3 pass their own source labels to the target screens.
     */
    View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            int  type =info.getType();
            MobclickAgent.onEvent(context, "附近流banner");
            switch (type) {
                case 1:
                    String fromStr = context.getString(R.string.statistics_cardinfo_from_banner);
                    context.startActivity(CardInfoSocialEmojiActivity.startCardInfo(context,info.getPostedSetId(),null,null,null,null,fromStr,0,null,null,true,false));
                    break;
                case 2:
                    toLinkUrl(info.getUrl());
                    break;
                case 3:
                    Topic topic=new Topic();
                    topic.set_id(info.getTopicId());
                    JumpUtil.INSTANCE.jumpHotTopic(context,topic, R.string.statistics_cardinfo_from_near_banner);
                    break;
                case 4://最新预告片
                    Intent intent = new Intent(context, VideoTrailerActivity.class);
                    intent.putExtra("from",context.getString(R.string.statistics_cardinfo_from_near_banner));
                    context.startActivity(intent);
                    break;
                case 5://热门预告片
                    Intent intentHot = new Intent(context, VideoActivity.class);
                    intentHot.putExtra("from",context.getString(R.string.statistics_cardinfo_from_near_banner));
                    context.startActivity(intentHot);
                    break;
                // Opens the shared web page with the banner's own share flag, unlike type 13,
                // which forces sharing off through toLinkUrlWithNotShare.
                case 6:
                    Intent intentActivity = new Intent(context, SingleShareHtmlWebActivity.class);
                    intentActivity.putExtra("url",info.getUrl());
                    intentActivity.putExtra("isShare",info.isShare());
                    intentActivity.putExtra("from",1);
                    context.startActivity(intentActivity);
                    break;
                case 7:
                    Intent commentIntent = ComVideoActivity.startComVideoActivity(context,info.getFilmId());
                    context.startActivity(commentIntent );
                    break;
                case 8:
                    context.startActivity(TopicActivity.startTopicActivity(context,0));
                    break;
                case 11://进入直播列表
                    MobclickAgent.onEvent(context, "进入直播流V4_0", "附近banner");
                    context.startActivity(LVBSingleListActivity.startLVBListActivity(context));
                    break;
                case 10://进入直播
                    MobclickAgent.onEvent(context, "进入客态直播间V4_0", "附近banner");
                    AudienceActivity2.start(context,info.getLiveUserId());
                    break;
                case 12:
                    MobclickAgent.onEvent(context, "进入节目单页V4_0", "附近banner");
                    context.startActivity(LVBProgramActivity.newInstance(context));
                    break;
                case 13:
                    toLinkUrlWithNotShare(context,info.getUrl());
                    break;
                case 14://申请直播
                    context.startActivity(ApplyForLiveActitity.startaApplyForLiveActivity(context));
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    /**
     * Returns the inflated root instead of the topmost view of the window that View.getRootView
     * normally gives, so callers get this banner itself.
     */
    @Override
    public  View getRootView(){
        return  view;
    }
    public NearBannerView(Context context) {
        super(context);
        this.context=context;
        view = LayoutInflater.from(context).inflate(R.layout.ll_near_banner, this);
        imageView= (ImageView) view.findViewById(R.id.iv_banner);
    }


    /**
     * Must be called before the banner can respond to taps, since the click listener is only set
     * here. The image URL is built from the banner's picture id.
     */
    public void setData(BannerInfo info) {
        this.info=info;
        ImageLoaderHelper.getInstance(context).imageLoader.displayImage(CommonHelper.buildCardUrl(info.getPicId()),
                imageView, ImageLoaderHelper.getInstance(null).defaultOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            ImageView imageView = (ImageView) view;
                            int imageWidth=loadedImage.getWidth();
                            int imageHeight =loadedImage.getHeight();
                            int screenWidth=CommonHelper.getScreenWidth(context);
                            // Scales the height so the picture fills the screen width without
                            // distortion. For a 750×300 image on a 1080-pixel-wide screen, 300 *
                            // 1080 / 750 = 432 pixels. The product is taken in int before
                            // dividing, so the result is rounded down.
                            int finalHeight = (int) (imageHeight * screenWidth / imageWidth);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.height = finalHeight;
                            imageView.setLayoutParams(layoutParams);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
        view.setOnClickListener(onClickListener);
    }
    /**
     * INVISIBLE keeps the banner's space in the parent layout, while setBannerGone removes it from
     * layout.
     */
    public void setBannerInvisible(){
        view.setVisibility(View.INVISIBLE);
    }
    public void setBannerVisible(){
        view.setVisibility(View.VISIBLE);
    }
    public void setBannerGone(){
        view.setVisibility(View.GONE);
    }
    /**
     * Reports false for both INVISIBLE and GONE.
     */
    public boolean isVisible(){
        return view.getVisibility()==View.VISIBLE;
    }
    /**
     * Used for type 2 banners. Unlike the type 6 path, it passes only the URL.
     */
    public void toLinkUrl(String url) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
    private void toLinkUrlWithNotShare(Context context,String url){
        Intent intent = new Intent(context, SingleShareHtmlWebActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("isShare",false);
        context.startActivity(intent);
    }
}
