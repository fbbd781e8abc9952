/*
 * Pages through live-stream cards in a pager that seems endless. getCount reports fifty times the
 * stream count, and onBindView maps each page back to a stream with a modulo. instantiateItem
 * inflates a page into the shared view field, and onBindView and setImage bind through that field,
 * so binding must finish before the next page is instantiated. Each page shows the stream's time,
 * title, host name and avatar, plus a live button, a follow button or a followed view. Which one
 * appears depends on ownership, live status and follow state.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.data.chat.CreateRSRequest;
import com.android.lesdo.domain.newcard.CommunityInfo;
import com.android.lesdo.im.IMChatPushHelper;
import com.android.lesdo.live.AudienceActivity2;
import com.android.lesdo.live.model.ReusltInfo;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.FloatWindow;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.android.lesdo.view.RoundImageView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播
 */
public class LiveEssanAdapter extends PagerAdapter {

    private Context context;
    /**
     * Holds the page most recently inflated by instantiateItem. onBindView and setImage read it
     * instead of taking the page as a parameter.
     */
    private View view;
    private RoundImageView ivLiveUserpid;
    /**
     * Holds the stream indexes, as strings, that were followed through this adapter. The code only
     * ever adds to it, so a follow stays shown for the life of the adapter.
     */
    private ArrayList<String> attentionList = new ArrayList<>();
    private List<CommunityInfo.VipLiveListBean> mVipLiveListBeanList;


    public LiveEssanAdapter(Context context, List<CommunityInfo.VipLiveListBean> liveListBeans) {
        this.context = context;
        this.mVipLiveListBeanList = liveListBeans;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated with no parent and added to the container after binding. The view
        // itself is returned as the page key, which isViewFromObject compares against.
        view = LayoutInflater.from(context).inflate(R.layout.item_item_hotnew_live_hori_pager, null);
        onBindView(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // For example, 3 streams give 150 pages. An empty list gives 0 pages, and a null list
        // throws here.
        return mVipLiveListBeanList.size() == 0 ? 0 : mVipLiveListBeanList.size() * 50;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void onBindView(int position) {
        // Maps the page to a stream: with 3 streams, page 7 binds stream 1. For an empty list
        // index stays 0, but getCount yields no pages then.
        int index = 0;
        if (mVipLiveListBeanList != null && mVipLiveListBeanList.size() > 0) {
            index = position % mVipLiveListBeanList.size();
        }
        ivLiveUserpid = view.findViewById(com.lesdo.sns.playstore.R.id.iv_live_userpid);
        TextView mLiveTv = view.findViewById(R.id.btn_live);
        TextView tv_attention = view.findViewById(com.lesdo.sns.playstore.R.id.tv_attention);
        TextView tv_not_attention = view.findViewById(com.lesdo.sns.playstore.R.id.tv_not_attention);
        TextView time = view.findViewById(com.lesdo.sns.playstore.R.id.tv_time);
        TextView titleText = view.findViewById(com.lesdo.sns.playstore.R.id.tv_title);
        TextView tv_name = view.findViewById(com.lesdo.sns.playstore.R.id.tv_name);
        TextView tv_lianmai_icon = view.findViewById(com.lesdo.sns.playstore.R.id.tv_lianmai_icon);
        CommunityInfo.VipLiveListBean bean = mVipLiveListBeanList.get(index);
        // A null field leaves whatever text the freshly inflated layout already has.
        if (bean.getLiveTime() != null) {
            time.setText(bean.getLiveTime());
        }
        if (bean.getLiveTitle() != null) {
            titleText.setText(bean.getLiveTitle());
        }
        if (bean.getLiveUserName() != null) {
            tv_name.setText(bean.getLiveUserName());
        }
        // The key is the stream's index, not its user id, so every looped copy of a stream shares
        // one follow record.
        String key = index + "";
        // The viewer's own stream shows none of the live, follow or followed views.
        if (!TextUtils.equals(bean.getLiveUserId(), UserSession.getInstance(null).userId)) {
            setLiveView(key, tv_not_attention, mLiveTv, tv_attention, bean);
        } else {
            mLiveTv.setVisibility(View.GONE);
            tv_not_attention.setVisibility(View.GONE);
            tv_attention.setVisibility(View.GONE);
        }
        setImage(bean);
        //根据是否连麦赋值
        if (bean.getLiveConnectStatus() == 1) {
            tv_lianmai_icon.setVisibility(View.VISIBLE);
        } else {
            tv_lianmai_icon.setVisibility(View.GONE);
        }
    }

    private void setLiveView(String key, TextView tv_not_attention, TextView mLiveTv, TextView tv_attention, CommunityInfo.VipLiveListBean bean) {
        //状态为1表示正在直播
        boolean isLiving = TextUtils.equals(bean.getStatus(), "1");
        if (isLiving) {
            mLiveTv.setVisibility(View.VISIBLE);
            tv_not_attention.setVisibility(View.GONE);
            tv_attention.setVisibility(View.GONE);
            // Opens the audience screen for the host. No follow button is offered while the stream
            // is live.
            mLiveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    AudienceActivity2.start(view.getContext(), bean.getLiveUserId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            setAttentionView(key, tv_not_attention, mLiveTv, tv_attention, bean);
        }
    }

    private void setImage(CommunityInfo.VipLiveListBean bean) {
        ImageLoaderHelper.getInstance(view.getContext()).imageLoader.display(
                CommonHelper.buildListImageUrl(bean.getUserPicIdMD5()),
                ivLiveUserpid,
                ImageLoaderHelper.getInstance(view.getContext()).options);
        // setImage always passes true here, so a guest profile receives the comment-avatar label
        // as its from value.
        ivLiveUserpid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // 点击头像跳转到用户资料页面
                startProfileActivity(bean.getLiveUserId(), true, view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void setAttentionView(String key, TextView tv_not_attention, TextView mLiveTv, TextView tv_attention, CommunityInfo.VipLiveListBean bean) {
        // A follow already known from the server (isFocus 1), or one made earlier on this adapter,
        // shows tv_not_attention and hides the other two views.
        if (bean.getIsFocus() == 1 || attentionList.contains(key)) {
            tv_not_attention.setVisibility(View.VISIBLE);
            mLiveTv.setVisibility(View.GONE);
            tv_attention.setVisibility(View.GONE);
        } else {
            tv_not_attention.setVisibility(View.GONE);
            mLiveTv.setVisibility(View.GONE);
            tv_attention.setVisibility(View.VISIBLE);
            tv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Sends the follow request for the host on an IO thread and handles the reply
                    // on the main thread.
                    RetrofitService.Companion.getInstance().getApi().createRS(new CreateRSRequest(bean.getLiveUserId(), "1"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ReusltInfo>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A network failure shows the same error toast as a null
                                    // reply.
                                    ThrowableExtension.printStackTrace(e);
                                    ToastUtil.showToast(view.getContext().getString(R.string.social_attention_error));
                                }

                                @Override
                                public void onNext(ReusltInfo reusltInfo) {
                                    handleResult(reusltInfo);
                                }

                                public void handleResult(ReusltInfo data) {
                                    if (data == null) {
                                        ToastUtil.showToast(view.getContext().getString(R.string.social_attention_error));
                                        return;
                                    }
                                    // Only result 0 counts as success; any other result changes
                                    // nothing and shows no message. On success the key is recorded
                                    // once and the buttons switch. A popup is also shown from the
                                    // tapped view's root context, and IMChatPushHelper is given
                                    // the host's id.
                                    if (data.getResult() == 0) {
                                        if (!attentionList.contains(key)) {
                                            attentionList.add(key);
                                        }
                                        tv_not_attention.setVisibility(View.VISIBLE);
                                        mLiveTv.setVisibility(View.GONE);
                                        tv_attention.setVisibility(View.GONE);
                                        View view1 = LayoutInflater.from(v.getRootView().getContext()).inflate(R.layout.popup_follow_social, null);
                                        FloatWindow.create(v.getRootView().getContext(), view1, false).show2();
                                        IMChatPushHelper.INSTANCE.attention(bean.getLiveUserId());
                                    }
                                }
                            });
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Own id opens ProfileAdvancedActivity. Any other id opens the guest profile with "targetid"
     * and a "from" label.
     */
    private void startProfileActivity(String userId, Boolean isPostContennt, View view) {
        Intent intent;
        UserSession userSession = UserSession.getInstance(null);
        String cachedUserId = userSession.userId;
        if (TextUtils.equals(userId, cachedUserId)) {
            intent = new Intent(view.getContext(), ProfileAdvancedActivity.class);
        } else {
            intent = new Intent(view.getContext(), ProfileGuestAdvancedActivity.class);
            intent.putExtra("from", view.getContext().getResources().getString(R.string.statistics_userinfo_from_cardinfo));
            intent.putExtra("targetid", userId);
            String view_name = isPostContennt ? "评论头像" : "帖子详情页头像";
            intent.putExtra("from", view_name);
        }
        view.getContext().startActivity(intent);
    }
}
