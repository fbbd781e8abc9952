/*
 * Shows a live-room red envelope cover to a viewer and lets them snatch it. On open it loads the
 * sender's avatar and title. If the envelope is not yet allowed and its start time lies ahead, the
 * snatch button becomes a per-second countdown that makes it clickable again when the countdown
 * completes. A throttled tap either opens the result list at once (isSnatch 1) or posts a snatch
 * request. The reply to that request leads to the late dialog, a phone-binding prompt or the
 * result dialog, and each of these routes dismisses this cover.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.data.DataNetError;
import com.android.lesdo.live.LivePlayerBaseActivity2;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.model.LiveRedEnvelopeListInfo;
import com.android.lesdo.live.model.SnatchBonusResultListInfo;
import com.android.lesdo.live.net.SnatchBonusRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.NetErrorUtils;
import com.android.lesdo.utilcode.util.DateFormatUtil;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jakewharton.rxbinding.view.RxView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.concurrent.TimeUnit;

import de.hdodenhof.circleimageview.CircleImageView;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * 【普通用户的抢红包界面】
 * 1.这个仅有用户领取红包得弹窗
 * 2.抢红包后会直接到 SnatchRedEnvelopeResultDialog 显示抢到的红包详情
 * 3.点击右上角的 x 时，会弹出选择金额弹窗 SendRedEnvelopeSetMoneyDialog
 *
 */
@NBSInstrumented
public class SnatchRedEnvelopeCoverDialog extends BaseRedEnvelopeDialog {

    private Context context;
    private boolean showMoneyIgot;

    /**
     * Envelope being shown. Its bonus id, isSnatch, isAllow and start time drive the decisions
     * below, and the same object is passed on to the follow-up dialogs.
     */
    protected LiveRedEnvelopeListInfo.DataBean redDateBean;

    protected CircleImageView civHead;
    /**
     * Snatch button. While the envelope is not yet open it doubles as the countdown label.
     */
    protected TextView ibSnatch;

    protected TextView tvGoToList;
    protected ImageButton ibGoToList;
    /**
     * Subscription of the running countdown, set by countDown.
     */
    private Subscription codeCountDownSub;

    public boolean isShowMoneyIgot() {
        return showMoneyIgot;
    }

    public void setShowMoneyIgot(boolean showMoneyIgot) {
        this.showMoneyIgot = showMoneyIgot;
    }

    /**
     * Only stores the envelope and live-room info. Views are bound in initViews, which is reached
     * through onCreateView.
     */
    public SnatchRedEnvelopeCoverDialog(@NonNull Context context, LiveRedEnvelopeListInfo.DataBean redDateBean, EnterLiveInfo enterLiveInfo) {
        super(context, enterLiveInfo);
        this.context = context;
        this.redDateBean = redDateBean;
    }

    @Override
    protected void onCreateView() {
        initViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        civHead = (CircleImageView) findViewById(R.id.civ_snatch_red_head);
        ibSnatch = (TextView) findViewById(R.id.ib_snatch_red_envelope);

        tvGoToList = (TextView) findViewById(R.id.tv_go_to_snatch_list);
        ibGoToList = (ImageButton) findViewById(R.id.ib_go_to_snatch_list);

        // The plain listener is registered first, then RxView.clicks installs its own click
        // listener when subscribed, so taps on this button reach the throttled subscriber.
        // throttleFirst lets one click through and drops any others within the next 2 seconds, so
        // a quick double tap sends one request.
        ibSnatch.setOnClickListener(this);
        RxView.clicks(ibSnatch).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {
                // Without a bonus id no request can be built, so the tap ends in a toast.
                if(redDateBean.getBonusId() == null || redDateBean.getBonusId().length() == 0){
                    ToastUtil.show("抢红包失败，请稍后重试");
                    return;
                }
                // When isSnatch is 1 no request is sent. The result dialog opens with
                // showMoneyIgot true.
                if(redDateBean.getIsSnatch() == 1){
                    goToSnatchList(redDateBean, true);
                }else {
                    // The snatch request carries the chat room id, so without one the tap only
                    // shows a toast.
                    if(enterLiveInfo.getRongChatRoomId()!= null){
                        snatch(true);
                    }else {
                        ToastUtil.show("请稍后重试！");
                    }
                }

            }
        });

        tvGoToList.setOnClickListener(this);
        ibGoToList.setOnClickListener(this);

        // The avatar URL is built from the sender's picture MD5 field. tvSendTitle belongs to the
        // base dialog.
        ImageLoaderHelper.with(mContext).imageLoader.display(CommonHelper.buildListImageUrl(redDateBean.getUserPicIdMD5()), civHead, ImageLoaderHelper.getOptions());
        tvSendTitle.setText(redDateBean.getTitle());
        // isAllow 0 means the envelope is not open yet. The snatch button is disabled and turned
        // into a countdown, and the list link is hidden until countDown completes. If the start
        // time has already passed, the envelope is open and the cover stays as laid out.
        if(redDateBean.getIsAllow() == 0 && redDateBean.getStartTime() > System.currentTimeMillis()) {
            ibSnatch.setClickable(false);
            ibSnatch.setBackgroundResource(R.drawable.bg_red_envelope_count_down);
            ibSnatch.setTextSize(25);
            ibSnatch.setTextColor(context.getResources().getColor(R.color.C_824C0C));
            tvGoToList.setText("还未开始哦");
            ibGoToList.setVisibility(View.GONE);
            tvGoToList.setClickable(false);
            ibGoToList.setClickable(false);

            // Example: a start time 65,400 ms ahead gives remainderTime 400 and totalTime 65. The
            // label starts at the mm:ss form of 65,400 ms, and countDown then runs 66 ticks.
            long remainderTime = 0;
            long startTime = redDateBean.getStartTime();
            if(startTime >System.currentTimeMillis()){
                remainderTime = (startTime - System.currentTimeMillis() )% DateUtils.SECOND_IN_MILLIS;
                int totalTime =(int)(startTime - System.currentTimeMillis())/(int)(DateUtils.SECOND_IN_MILLIS);
                ibSnatch.setText(getCountDownTime(startTime - System.currentTimeMillis()));
                countDown(totalTime, startTime, remainderTime);
            }
        }
    }

    /**
     * 上次需要抢的时间——现在的时间 = 与抢红包所需要的时间
     * @param startTime
     * @return
     */
    protected String getCountDownTime(long startTime) {
        // Callers pass the remaining span (start time minus now) in milliseconds, not a timestamp.
        // DateFormatUtil renders it with the pattern mm:ss.
        return DateFormatUtil.format(startTime,"mm:ss");
    }

    /**
     * 开始倒计时
     * @param totalTime 总共的剩余时间
     * @param startTime 开始抢红包的时间戳
     * @param remainderTime 不足一秒的剩余毫秒数（未使用）
     */
    protected void  countDown(int totalTime ,final long startTime, long remainderTime) {
         // interval(0, 1s) fires at once and then every second, and take(totalTime + 1) keeps
         // ticks 0..totalTime, so completion lands about totalTime seconds in (65 s in the example
         // above). Ticks are observed on the main thread because they write to views. Each tick
         // recomputes the label from the clock rather than from the tick count, so a late tick
         // still shows the real remaining time.
         codeCountDownSub = Observable.interval(0, 1, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).take(totalTime + 1).
                subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // Completion restores the open state: an empty label, a clickable snatch
                        // button with its icon, and the list text, arrow and clicks that initViews
                        // had turned off.
                        ibSnatch.setText("");
                        ibSnatch.setClickable(true);
                        ibSnatch.setBackgroundResource(R.drawable.icon_snatch);
                        tvGoToList.setText("查看大家的手气");
                        ibGoToList.setVisibility(View.VISIBLE);
                        tvGoToList.setClickable(true);
                        ibGoToList.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        ibSnatch.setText(getCountDownTime(startTime - System.currentTimeMillis()));
                    }
                });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_snatch_red_cover;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base dialog handles its clicks first. The switch then covers the close icon and the
        // two list links.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_red_envelope_close:
                // Closing the cover opens the amount-setting dialog in envelope-list mode, and
                // only then dismisses this cover.
                SendRedEnvelopeSetMoneyDialog sendRedIvod = new SendRedEnvelopeSetMoneyDialog(mContext, enterLiveInfo);
                sendRedIvod.setEnvelopeList(true);
                sendRedIvod.show();
                dismiss();
                break;
            case R.id.tv_go_to_snatch_list:
            case R.id.ib_go_to_snatch_list:
                // Opening the list from the link passes false, so the result dialog does not show
                // the user's own amount.
                goToSnatchList(redDateBean, false);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     *  此方法是抢红包网络请求数据
     */
    protected void snatch(final boolean fromList){
        // The request pairs the bonus id with the chat room id. It runs on the io scheduler, and
        // its reply is handled on the main thread because the handlers open dialogs.
        RetrofitService.Companion.getInstance().getLiveAPI().snatchBonus(new SnatchBonusRequest(redDateBean.getBonusId(), enterLiveInfo.getRongChatRoomId())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SnatchBonusResultListInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                        ToastUtil.show("请求失败");
                    }

                    @Override
                    public void onNext(SnatchBonusResultListInfo result) {
                        // Result codes: 612 only shows the reason as a toast and still falls
                        // through to the phone check below. Any other non-zero code shows a toast,
                        // replaces this cover with the late dialog and returns. 0 goes straight to
                        // the phone check.
                        if (result == null) {
                            ToastUtil.show("请求失败");
                        } else {
                            if(result.getResult() == 612){
                                ToastUtil.show(result.getReason());
                            }else if (result.getResult() != 0) {
                                ToastUtil.show(result.getReason());
                                SnatchRedEnvelopeLateDialog snatchRedEnvelopeLateDialog = new SnatchRedEnvelopeLateDialog(context, redDateBean, enterLiveInfo);
                                snatchRedEnvelopeLateDialog.show();
                                dismiss();
                                return;
                            }
                            // If isBindPhone is 0, the result dialog opens with the own amount and
                            // then the phone-binding alert is raised. Otherwise the snatched
                            // amount is posted to chat and the follow is sent through the host
                            // activity before the result dialog opens.
                            if(result.getIsBindPhone() == 0){
                                goToSnatchList(redDateBean, true);
                                //跳转到认证手机号码
                                showAuthenticateDialog(result);
                                dismiss();
                            }else {
                                sendMeg(result);
                                attentionLiver();
                                goToSnatchList(redDateBean, true);
                            }
                        }
                    }
                });
    }

    private void showAuthenticateDialog(SnatchBonusResultListInfo result) {
        // The alert is packed into a DataNetError of type 3 with the reply's title, text, bind URL
        // and button text, then handed to NetErrorUtils to deal with.
        DataNetError dataNetError = new DataNetError();
        dataNetError.type = 3;
        dataNetError.title = result.getAlertTitle();
        dataNetError.reason = result.getAlertContext();
        dataNetError.url = result.getBindPhoneUrl();
        dataNetError.buttonText = result.getAlertBtnText();
        NetErrorUtils.INSTANCE.dealError(dataNetError);
    }

    /**
     * 抢成功后关注主播
     */
    private void attentionLiver(){
        // Only a LivePlayerBaseActivity2 host can send the follow. With any other context this
        // does nothing.
        if(context instanceof LivePlayerBaseActivity2){
            ((LivePlayerBaseActivity2)context).sendAttentionAfterSnatch();
        }
    }

    /**
     * 抢成功发送聊天消息
     * @param result
     */
    private void sendMeg(SnatchBonusResultListInfo result){
        // Passes the snatched amount from getGetDobi to the host activity's chat message. With any
        // other context nothing is sent.
        if(context instanceof LivePlayerBaseActivity2){
            ((LivePlayerBaseActivity2)context).sendSnatchSucceedMsg(result.getGetDobi());
        }
    }


    /**
     *  跳转到 抢红包信息界面
     * @param redDateBean
     * @param showMoneyIgot  true 时显示自己抢到的乐豆数
     */
    protected void goToSnatchList(LiveRedEnvelopeListInfo.DataBean redDateBean, boolean showMoneyIgot) {
        // The new dialog gets the same context, envelope and live info. It is shown first, and
        // only then is this cover dismissed.
        SnatchRedEnvelopeResultDialog snatchRedEnvelopeResultDialog = new SnatchRedEnvelopeResultDialog(context, redDateBean, enterLiveInfo);
        snatchRedEnvelopeResultDialog.setShowMoneyIgot(showMoneyIgot);
        snatchRedEnvelopeResultDialog.show();
        dismiss();
    }
}
