/*
 * Shows one actor row with photo, name, job and a follow button, and sends the follow request when
 * that button is tapped. bindActor works on a VideoItem.ActorsInfoBean and bindActorItem on an
 * ActorItem. Both hide the button when the actor has no id; otherwise they paint it from the
 * follow state and attach a click handler. A tap first switches the button to the followed look,
 * records the follow and posts the request; the response then either confirms it and sets
 * attentionDone or restores the unfollowed look.
 */
package com.android.lesdo.video.videoitem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.ActorItem;
import com.android.lesdo.im.IMChatPushHelper;
import com.android.lesdo.lvb.model.AttentionBean;
import com.android.lesdo.lvb.protocal.LVBAttentionProtocal;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.FollowUtil;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.UiUtils;
import com.android.lesdo.video.model.VideoItem;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述: 演员
 */
public class ActorItemView extends FrameLayout {
    private ImageView photoView;
    private TextView nameView;
    private TextView descView;
    private TextView attentionView;
    private Context context;
    /**
     * Starts false in each constructor and becomes true after the first successful follow response
     * on this view. After that, taps only show a toast instead of sending another request.
     */
    private boolean attentionDone;

    /**
     * Every constructor assigns the context field through initView. The attention methods read that field for
     * strings, colors and toasts.
     */
    public ActorItemView(Context context) {
        super(context);
        this.context = context;
        attentionDone = false;
        initView(context, null);
    }

    public ActorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attentionDone = false;
        initView(context, attrs);
    }

    public ActorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attentionDone = false;
        initView(context, attrs);
    }

    public ActorItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attentionDone = false;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.show_actor_item, this);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        nameView = (TextView) findViewById(com.lesdo.sns.playstore.R.id.tv_name);
        descView = (TextView) findViewById(com.lesdo.sns.playstore.R.id.tv_desc);
        attentionView = (TextView) findViewById(com.lesdo.sns.playstore.R.id.tv_attention);
    }

    public void bindActor(final VideoItem.ActorsInfoBean actorsInfoBean){
        // parseColor throws IllegalArgumentException for a malformed color string. The value then
        // serves as the followed-state text color and as the button fill or outline.
        final int colorValue = Color.parseColor(actorsInfoBean.getFocusButtonColor());

        // The image key is the picture MD5 and id joined by a comma, for example a1,9;
        // displayImage loads the URL built from it into photoView.
        String pid = actorsInfoBean.getPicIdMD5() + "," + actorsInfoBean.getPicId();
        ImageLoaderHelper.getLoader(getContext()).imageLoader.displayImage(CommonHelper.buildOriginalUrl(pid), photoView, ImageLoaderHelper.getDisplayOptions());
        nameView.setText(actorsInfoBean.getName());
        descView.setText(actorsInfoBean.getJob());

        // With an empty or null id the button is hidden and gets no listener, since the follow
        // request needs that id.
        if (TextUtils.isEmpty(actorsInfoBean.getId())){
            attentionView.setVisibility(GONE);
        } else {
            // 设置关注状态
            updateAttentionButton(actorsInfoBean, colorValue);
            // 设置点击事件
            attentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onActorAttention(actorsInfoBean, attentionView, colorValue);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    private void updateAttentionButton(final VideoItem.ActorsInfoBean actorsInfoBean, final int colorValue){
        // isFocus 1 shows 已关注 in the actor color on an outline; any other value shows 关注 in white
        // on a solid fill of that color.
        if (actorsInfoBean.getIsFocus() == 1) {
            setAttentionButton(attentionView, "已关注", colorValue, colorValue);
        } else {
            setAttentionButton(attentionView, "关注", context.getResources().getColor(R.color.white), colorValue);
        }
    }

    /*-- 用于处理 ActorList --*/
    public void bindActorItem(final ActorItem actorItem) {
        // Unlike bindActor, this passes getPicId alone as the image key, and the followed label
        // comes from a string resource instead of a literal.
        final int color = Color.parseColor(actorItem.getFocusButtonColor());

        ImageLoaderHelper.getLoader(getContext()).imageLoader.displayImage(CommonHelper.buildOriginalUrl(actorItem.getPicId()), photoView, ImageLoaderHelper.getDisplayOptions());
        nameView.setText(actorItem.getName());
        descView.setText(actorItem.getJob());

        if (TextUtils.isEmpty(actorItem.get_id())) {
            attentionView.setVisibility(GONE);
        } else {
            // 设置关注状态
            if (actorItem.getIsFocus() == 1) {
                setAttentionButton(attentionView, context.getString(R.string.planet_community_noattention_btn), color, color);
            } else {
                setAttentionButton(attentionView, "关注", context.getResources().getColor(R.color.white), color);
            }
            // 设置点击事件
            attentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onActorItemAttention(actorItem, attentionView, color);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * A tap switches the button, records the follow and posts the request only when isFocus is not
     * 1 and no follow has succeeded yet; otherwise it only shows a toast. isFocus on the item is
     * not updated here, so attentionDone is what blocks a second request.
     */
    private void onActorItemAttention(final ActorItem actorItem, final TextView attentionView, final int color) {
        try {
            if (actorItem.getIsFocus() != 1 && !attentionDone) {
                setAttentionButton(attentionView, context.getString(R.string.planet_community_noattention_btn), color, color);
                recordAttention("attention", actorItem.get_id());
                requestAttention(actorItem.get_id(), attentionView, color);
            } else {
                DialogHelper.showToast(context, context.getString(R.string.planet_community_noattention_btn));
            }
        } catch (Exception ex) {
            DialogHelper.showToast(context, "嗯？好像网络不太好，请检查网络");
        }
    }

    private void onActorAttention(final VideoItem.ActorsInfoBean actorsInfoBean, final TextView attentionView, final int color) {
        try {
            // The analytics event is logged on every tap, before the follow-state check.
            MobclickAgent.onEvent(context, "xxxx关注按钮");
            if (actorsInfoBean.getIsFocus() != 1 && !attentionDone) {
                setAttentionButton(attentionView, context.getString(R.string.planet_community_noattention_btn), color, color);
                recordAttention("attention", actorsInfoBean.getId());
                requestAttention(actorsInfoBean.getId(), attentionView, color);
            } else {
                DialogHelper.showToast(context, context.getString(R.string.planet_community_noattention_btn));
            }
        } catch (Exception ex) {
            DialogHelper.showToast(context, "嗯？好像网络不太好，请检查网络");
        }
    }

    /**
     * Only the exact text 关注 gets a solid fill; every other text, including strings read from
     * resources, gets the outlined drawable. For example, 关注 gets white text on a red fill, while
     * 已关注 gets red text with a red outline.
     */
    private void setAttentionButton(TextView btn, String text, int txcolor, int bgcolor) {
        btn.setText(text);
        btn.setTextColor(txcolor);
        if ("关注".equals(text)) {
            btn.setBackground(UiUtils.createSolidDrawable(bgcolor));
        } else {
            btn.setBackground(UiUtils.createStrokedDrawable(bgcolor));
        }

    }

    /**
     * Runs before the network request and regardless of its result.
     */
    void recordAttention(String type, String actUserId) {
        if (!TextUtils.isEmpty(actUserId)) {
            FollowUtil.follow(type, actUserId);
        }
    }

    /**
     * Builds the request body through LVBAttentionProtocal, runs it on the io scheduler and
     * delivers results on the main thread, where the button updates in the callbacks must happen.
     */
    private void requestAttention(final String actUserId, final TextView attentionButton, final int color) {
        JsonObject jsonObject = new LVBAttentionProtocal().setActUserID(actUserId).generateParams();
        RetrofitService.Companion.getInstance().getRetrofit().create(LVBAttentionProtocal.API.class)
                .doAttention(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error reverts the followed look set before the request to
                        // the unfollowed 关注 button.
                        setAttentionButton(attentionButton, "关注", context.getResources().getColor(R.color.white), color);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber receives an Object, so the response must be an
                        // AttentionBean or this cast throws.
                        onAttentionResult((AttentionBean) o);
                    }

                    public void onAttentionResult(AttentionBean attentionBean) {
                        // result 0 counts as success. A null bean or any other result shows the
                        // network toast and restores white text on the focus string.
                        if (null != attentionBean && attentionBean.getResult() == 0) {
                            // Toggling still yields true here, since a request is only sent while
                            // attentionDone is false.
                            attentionDone = !attentionDone;
                            DialogHelper.showLongToast(context, context.getString(R.string.social_attention_succeed));
                            setAttentionButton(attentionButton, context.getString(R.string.planet_community_noattention_btn), color, color);
                            // On success the same user id is also passed to IMChatPushHelper.
                            IMChatPushHelper.INSTANCE.attention(actUserId);
                        } else {
                            DialogHelper.showToast(context, "嗯？好像网络不太好，请检查网络");
                            setAttentionButton(attentionButton, context.getString(R.string.focus), context.getResources().getColor(R.color.white), color);
                        }
                    }

                });
    }
}
