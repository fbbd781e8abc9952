/*
 * Builds a slide for a live-stream entry: avatar, name, title, tag and time, plus an action
 * button. A status of "0" means not live, and the button label then depends on getIsFocus; any
 * other status counts as live. Taps reach the button through RxBinding on the main thread and
 * either open the audience screen or follow the host once. The avatar loads through Universal
 * Image Loader. When it arrives, both the image and the bound view take the height scaled to the
 * screen width.
 */
package com.norvarix.quicknews.wedget.viewimage.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.newcard.CommunityInfo;
import com.android.lesdo.live.AudienceActivity2;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.FollowUtil;
import com.android.lesdo.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LiveCard extends BaseSlider {

    /**
     * createView, the tap handler and loadImage all read this entry. Only the VipLiveListBean
     * constructor sets it.
     */
    private CommunityInfo.VipLiveListBean liveInfo;

    /**
     * loadImage sets this view's height when the avatar finishes loading, so setBoundView has to
     * be called before then.
     */
    private View boundView;

    public LiveCard(Context context) {
        super(context);
    }

    public LiveCard(Context context, String url) {
        super(context);
    }

    public LiveCard(Context context, CommunityInfo.VipLiveListBean liveInfo) {
        super(context);
        this.liveInfo = liveInfo;
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_live_card, null);
        ImageView avatar = (ImageView)v.findViewById(com.lesdo.sns.playstore.R.id.iv_live_userpid);
        Button button = (Button)v.findViewById(com.lesdo.sns.playstore.R.id.btn_action);
        TextView name = (TextView)v.findViewById(com.lesdo.sns.playstore.R.id.tv_name);
        TextView tag = (TextView)v.findViewById(R.id.tv_tag);
        TextView title = (TextView)v.findViewById(android.support.v4.R.id.title);
        TextView time = (TextView)v.findViewById(com.lesdo.sns.playstore.R.id.tv_time);

        boolean isLive = false;
        // TextUtils.equals accepts null, so a null status falls through to the live branch.
        if (TextUtils.equals(liveInfo.getStatus(), "0")) {
            // Not live: an isFocus of 0 means not yet followed, and any other value shows the
            // followed label.
            if (liveInfo.getIsFocus() == 0) {
                button.setText("提前关注她");
            } else {
                button.setText("已关注");
            }
        } else {
            isLive = true;
            button.setText("马上去看她直播");
        }

        // The live flag is captured when the view is built, so a later status change does not
        // alter what a tap does.
        subscribeButton(button, isLive);

        loadImage(avatar);
        bindView(v);
        time.setText(liveInfo.getLiveTime());
        name.setText(liveInfo.getLiveUserName());
        title.setText(liveInfo.getLiveTitle());
        tag.setText(liveInfo.getLiveTitle());
        return v;
    }

    private void subscribeButton(final Button button, final boolean isLive) {
        // Each tap is emitted as an event and observed on the main thread. onNext casts it to Void
        // and hands it to onClick.
        com.jakewharton.rxbinding.view.RxView.clicks(button)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber(){
                @Override public void onNext(Object o) {
                    onClick((Void)o);
                }

                @Override public void onCompleted() {

                }

                @Override public void onError(Throwable throwable) {

                }

                // Live opens the audience screen. Otherwise follow runs only while getIsFocus
                // reports 0, and the follow state and the label switch to followed.
                public void onClick(Void aVoid) {
                    if (isLive) {
                        AudienceActivity2.start(context, liveInfo.getLiveUserId());
                    } else {
                        if (liveInfo.getIsFocus() == 0) {
                            // The flag is set before the follow call, so a second tap sees 1 and
                            // does nothing.
                            liveInfo.setIsFocus(1);
                            FollowUtil.follow(context, liveInfo.getLiveUserId());
                            button.setText("已关注");
                        }
                    }
                }
            });
    }

    @Override
    protected void loadImage(ImageView target) {
        // The avatar URL is built only from the user picture MD5, through the comma variant of the
        // card URL builder.
        ImageLoaderHelper.getInstance(getContext()).imageLoader
                .displayImage(CommonHelper.buildCardUrlComma(liveInfo.getUserPicIdMD5()), target,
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
                        if (bitmap != null) {
                            ImageView iv = (ImageView)view;

                            // For example, a 200x200 avatar on a 720-pixel-wide screen gives
                            // 200*720/200 = 720, so both views become 720 pixels tall.
                            int width = bitmap.getWidth();
                            // scale the height so the image fills the screen width
                            int newHeight = bitmap.getHeight() * CommonHelper
                                    .getScreenWidth(context) / width;

                            ViewGroup.LayoutParams params = iv.getLayoutParams();
                            params.height = newHeight;
                            iv.setLayoutParams(params);

                            // Unlike BannerCard, there is no check of the parent type here: the
                            // bound view always gets AbsListView params, with width matching the
                            // parent and the scaled height.
                            AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(
                                    AbsListView.LayoutParams.MATCH_PARENT,
                                    AbsListView.LayoutParams.WRAP_CONTENT);
                            params2.height = newHeight;
                            boundView.setLayoutParams(params2);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
    }

    public CommunityInfo.VipLiveListBean getLiveInfo() {
        return liveInfo;
    }

    public void setBoundView(View boundView) {
        this.boundView = boundView;
    }
}
