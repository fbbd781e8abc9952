/*
 * Pages through recommended program cards in a loop. The adapter reports 100 times the list size
 * and maps each page back with position modulo size. instantiateItem inflates a page into the
 * shared view field and calls onBindView at once, and the binding helpers read that field. A card
 * shows either a live-entry button or follow controls, and neither for the signed-in user's own
 * entry. A follow request runs on the io scheduler and updates the card on the main thread.
 * Successful follows are kept in attentionList so recreated pages still show them.
 */
package com.android.lesdo.live.adpter;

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
import com.android.lesdo.im.IMChatPushHelper;
import com.android.lesdo.live.AudienceActivity2;
import com.android.lesdo.live.model.GetNewProgramListInfo;
import com.android.lesdo.live.model.ReusltInfo;
import com.android.lesdo.live.view.ToastCommom;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.android.lesdo.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProgramGuidesAdapter extends PagerAdapter {
    private Context context;
    private RoundImageView ivLiveUserpid;
    /**
     * Most recently inflated page; onBindView and its helpers read it, so binding must run right
     * after instantiateItem assigns it.
     */
    private View view;
    /**
     * Real list indices, as strings, of users followed through this adapter; recreated pages at
     * any virtual position with that index show the followed state even if isFoucus is still 0.
     */
    private ArrayList<String> attentionList=new ArrayList<>();

    private  List<GetNewProgramListInfo.RecommendMenusBean.MenuInfosBean> menuInfos;

    public ProgramGuidesAdapter(Context context, List<GetNewProgramListInfo.RecommendMenusBean.MenuInfosBean> menuInfo) {
        this.context=context;
        this.menuInfos=menuInfo;
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call inflates a fresh page rather than reusing one, and stores it in the shared
        // field before binding.
        view=LayoutInflater.from(context).inflate(R.layout.item_item_talent_live_pager, null);
        onBindView(position);
        container.addView(view);
        return view;
    }
    /**
     * Number of distinct cards, as opposed to the virtual count used for looping.
     */
    public int getRealCount(){
        return menuInfos.size();
    }
    @Override
    public int getCount() {
        // An empty list reports 0 pages; otherwise, e.g. 3 cards give 300 virtual pages that cycle
        // through the same three cards.
        int listSize=menuInfos.size();
        if(listSize==0){
            return 0;
        }
        else {
            return listSize * 100;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the page view itself.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    public void onBindView(int position) {

        int realPosition = 0;
        if(menuInfos!=null&&menuInfos.size()>0) {
            // Folds the virtual position back onto the list, e.g. with 5 cards, positions 7 and 12
            // both bind card 2.
            realPosition = position % menuInfos.size();
        }
        ivLiveUserpid = (RoundImageView) view.findViewById(R.id.iv_live_userpid);
        TextView btnLive= (TextView) view.findViewById(R.id.btn_live);
        TextView tvAttention= (TextView) view.findViewById(R.id.tv_attention);
        TextView tvNotAttention= (TextView) view.findViewById(R.id.tv_not_attention);
        TextView tvTime= (TextView) view.findViewById(R.id.tv_time);
        TextView tvTitle= (TextView) view.findViewById(R.id.tv_title);
        TextView tvName= (TextView) view.findViewById(R.id.tv_name);
        TextView tvLianmaiIcon= (TextView) view.findViewById(R.id.tv_lianmai_icon);
        final GetNewProgramListInfo.RecommendMenusBean.MenuInfosBean menuInfo = menuInfos.get(realPosition);
        if (menuInfo.liveTime!=null){
            tvTime.setText(menuInfo.liveTime);
        }
        if (menuInfo.recommentReason!=null){
            tvTitle.setText(menuInfo.recommentReason);
        }
        if (menuInfo.uName!=null){
            tvName.setText(menuInfo.uName);
        }
        // Follow and live controls are hidden when the card belongs to the signed-in user.
        if(!TextUtils.equals(menuInfo.uId, UserSession.getInstance(null).userId)){
            setLiveView(String.valueOf(realPosition),tvNotAttention,btnLive,tvAttention, menuInfo);
        }
        else{
            btnLive.setVisibility(View.GONE);
            tvNotAttention.setVisibility(View.GONE);
            tvAttention.setVisibility(View.GONE);
        }
        setImage(menuInfo);
        if (menuInfo.liveConnectStatus==1){
            tvLianmaiIcon.setVisibility(View.VISIBLE);
        }else{
            tvLianmaiIcon.setVisibility(View.GONE);
        }
    }
    /**
     * A user who is live gets only the live button, which opens the audience screen for their uId.
     * Other users fall through to the follow controls.
     */
    private void setLiveView(final String realPosition, final TextView notAttention, final TextView live, final TextView attention, final GetNewProgramListInfo.RecommendMenusBean.MenuInfosBean menuInfo) {
        if(menuInfo.isLive==1){
            live.setVisibility(View.VISIBLE);
            notAttention.setVisibility(View.GONE);
            attention.setVisibility(View.GONE);
            live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    AudienceActivity2.start(view.getContext(), menuInfo.uId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        else {
            setAttentionView(realPosition, notAttention, live, attention, menuInfo);
        }
    }

    /**
     * Uses ivLiveUserpid, which onBindView has just pointed at this page's avatar view; tapping it
     * opens that user's profile.
     */
    private void setImage(final GetNewProgramListInfo.RecommendMenusBean.MenuInfosBean menuInfo) {
        ImageLoaderHelper.getInstance(view.getContext()).imageLoader.displayImage(CommonHelper.buildAvatarUrl(menuInfo.uHeadPortraitMD5), ivLiveUserpid, ImageLoaderHelper.getInstance(view.getContext()).displayOptions);
        ivLiveUserpid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                startProfileActivity(menuInfo.uId,true,view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void setAttentionView(final String realPosition, final TextView notAttention, final TextView live, final TextView attention, final GetNewProgramListInfo.RecommendMenusBean.MenuInfosBean menuInfo) {
        // Shows the notAttention view if the server marks the user followed or a follow succeeded
        // here earlier; otherwise shows the attention button that sends the request.
        if(menuInfo.isFoucus==1||attentionList.contains(realPosition)){
            notAttention.setVisibility(View.VISIBLE);
            live.setVisibility(View.GONE);
            attention.setVisibility(View.GONE);
        }
        else{
            notAttention.setVisibility(View.GONE);
            live.setVisibility(View.GONE);
            attention.setVisibility(View.VISIBLE);
            attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Sends the follow request with the user's uId and "1", subscribing on the io
                    // scheduler and observing on the main thread so the callbacks below can touch
                    // views.
                    RetrofitService.Companion.getInstance().getApi().createRS(new CreateRSRequest(menuInfo.uId,"1")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ReusltInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtil.showToast(view.getContext().getString(R.string.social_attention_error));

                        }

                        @Override
                        public void onNext(ReusltInfo reusltInfo) {
                            // A null reply gets the same error toast as a failure; a non-null
                            // reply with a result other than 0 changes nothing on screen.
                            if (reusltInfo==null){
                                ToastUtil.showToast(view.getContext().getString(R.string.social_attention_error));
                            }else if (reusltInfo.getResult()==0){
                                // Records the index before swapping the views, so a recreated page
                                // for the same card keeps the followed state.
                                if (!attentionList.contains(realPosition)) {
                                    attentionList.add(realPosition);
                                }
                                notAttention.setVisibility(View.VISIBLE);
                                live.setVisibility(View.GONE);
                                attention.setVisibility(View.GONE);
                                ToastCommom.ToastShow(context, context.getString(R.string.phone_attention_text), 3000);
                                // After a successful follow the user also gets a confirmation
                                // toast, and IMChatPushHelper is notified.
                                IMChatPushHelper.INSTANCE.attention(menuInfo.uId);
                            }
                        }
                    });
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    private void startProfileActivity(String userId, Boolean source, View v) {
        Intent intent;
        // The signed-in user's own id opens the owner profile; any other id opens the guest
        // profile with the target id.
        if (TextUtils.equals(userId,UserSession.getInstance(null).userId)) {
            intent = new Intent(v.getContext(), ProfileAdvancedActivity.class);
        } else {
            intent = new Intent(v.getContext(), ProfileGuestAdvancedActivity.class);
            intent.putExtra("from",v.getContext().getResources().getString(R.string.statistics_userinfo_from_cardinfo));
            intent.putExtra("targetid",userId);
            String elementName = (source ? "评论头像" : "帖子详情页头像");
            // This second "from" extra replaces the one put just above, so the receiver gets
            // elementName; setImage passes true, which picks the first literal.
            intent.putExtra("from",elementName);

        }

        v.getContext().startActivity(intent);
    }
}
