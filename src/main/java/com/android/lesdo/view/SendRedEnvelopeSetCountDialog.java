/*
 * Lets the user choose how many envelopes to split the amount into, then pay. The counts 1, 10 and
 * 25 fill a three-column grid. Next step checks the choice against the amount and opens a checkout
 * panel, and the pay button sends the money and count with the live room's chat-room and room ids.
 * On success the dialog closes, the coin balance is updated, the success dialog opens and
 * analytics events are recorded, including a per-user daily streak kept in app storage. On a
 * nonzero result the server's reason is shown along with the add-coin popup. The back icon saves
 * the chosen count and reopens the amount dialog the money came from.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.LivePlayerBaseActivity2;
import com.android.lesdo.live.adpter.RedEnvelopeListAdapter;
import com.android.lesdo.live.adpter.RedEnvelopeMoneyOrCountAdapter;
import com.android.lesdo.live.helper.LiveDialogHelper;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.model.RedEnvelope;
import com.android.lesdo.live.model.RedEnvelopeConfigInfo;
import com.android.lesdo.live.model.SendRedEnvelopeResponse;
import com.android.lesdo.live.net.SendRedEnvelopeRequest;
import com.android.lesdo.live.ui.RedEnvelopeDialogListener;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.util.DateTimeUtils;
import com.android.lesdo.util.UiUtils;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.StringUtils;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.android.lesdo.utilcode.util.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class SendRedEnvelopeSetCountDialog extends BaseRedEnvelopeDialog {

    protected TextView tvSendFuncInfo;
    protected TextView tvPayImmediately;
    private ConstraintLayout checkoutCounter;
    protected RecyclerView recyclerView;
    protected TextView tvNextStep;
    protected TextView tvPayNumber;
    /**
     * Filled in initData so that adapter positions 0, 1 and 2 map to counts 1, 10 and 25; every
     * lookup goes through countList.get(checkPosition).
     */
    protected List<Integer> countList = new ArrayList<>();

    /**
     * Set to 3 in onCreateView before initData passes it to the count adapter's constructor, and
     * set back to 3 when the checkout panel is closed.
     */
    protected int currentState = 0;
    private ImageView ivCheckoutClose;

    private RedEnvelopeListAdapter adapter;

    private RedEnvelopeMoneyOrCountAdapter countAdapter;


    private int counts;
    /**
     * Defaults to position 1, i.e. 10 envelopes, unless the envelope carries a position saved by
     * an earlier visit.
     */
    private int countCheckPosition = 1;

    private RedEnvelopeDialogListener redEnvelopeDialogListener;

    /**
     * 连续发红包天数与最后一次发红包时间的存储键前缀
     */
    private static final String SEND_REDENVELOPE_CONTINUE_NUM = "send_redenvelope_continus_num";
    /**
     * Both keys get "_" plus the user id appended at use, so each signed-in user keeps a separate
     * last-send time and streak.
     */
    private static final String LAST_SEND_REDENVELOPE_TIME = "last_send_redenvelope_time";

    public SendRedEnvelopeSetCountDialog(@NonNull Context context, EnterLiveInfo liveInfo, RedEnvelope redEnvelope) {
        super(context, liveInfo);
        this.redEnvelope = redEnvelope;
    }

    public RedEnvelopeDialogListener getRedEnvelopeAdapterListener(){
        return this.redEnvelopeDialogListener;
    }

    public void setRedEnvelopeAdapterListener(RedEnvelopeDialogListener listener){
        this.redEnvelopeDialogListener = listener;
    }

    private RedEnvelope redEnvelope;

    @Override
    protected void onCreateView() {

        // currentState must be set before initData builds the adapter, and initViews must run
        // before initData because initData uses recyclerView and tvSendTitle.
        currentState = 3;
        initViews();
        initData();
    }

    @Override
    protected void initData() {


        if (!StringUtils.isEmpty(redEnvelope.getTitle())) {
            tvSendTitle.setText(redEnvelope.getTitle());
        } else {
            getRedEnvelopeConfg();
        }

        countList.add(1);
        countList.add(10);
        countList.add(25);

        countAdapter = new RedEnvelopeMoneyOrCountAdapter(mContext, currentState);
        countAdapter.setCountList(countList);

        // Restores a saved selection, e.g. returning from the amount dialog with position 2
        // reselects 25.
        if (redEnvelope != null && redEnvelope.getCountCheckPosition() != null) {
            countCheckPosition = redEnvelope.getCountCheckPosition();
        }
        countAdapter.setCheckPosition(countCheckPosition);
        recyclerView.setAdapter(countAdapter);
    }

    @Override
    protected void initViews() {
        checkoutCounter = findViewById(R.id.cl_red_checkout_counter);
        tvSendFuncInfo = findViewById(R.id.tv_envelope_function_describe);
        tvPayImmediately = findViewById(R.id.tv_red_pay_immediately);
        tvNextStep = findViewById(R.id.tv_envelope_next_step);
        tvPayNumber = findViewById(R.id.tv_pay_number);
        recyclerView = findViewById(R.id.rv_red_envelope_money_or_count);
        ivCheckoutClose = findViewById(R.id.iv_checkout_counter_close);
        tvPayImmediately.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        ivCheckoutClose.setOnClickListener(this);
        ivRenEnvelopeLeft.setOnClickListener(this);

        ivRenEnvelopeLeft.setImageResource(R.drawable.icon_red_envelope_back);
        tvSendFuncInfo.setText(mContext.getResources().getString(R.string.set_red_money));
        tvNextStep.setText(mContext.getResources().getString(R.string.registerphone_next_step));
        // Three columns lay the three counts out on a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_red_envelope_count;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles its own views first; the switch then routes next step, back,
        // panel close and pay.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_envelope_next_step:
                goToNextStep();
                break;
            case R.id.iv_red_envelope_left:
                clickOnLeft();
                break;
            case R.id.iv_checkout_counter_close:
                /**
                 * 这里点击关闭时，把支付状态的界面隐藏掉
                 */
                currentState = 3;
                // Nothing has been sent when the panel closes, because the request starts only
                // from the pay button; showing the list again lets the user change the count.
                checkoutCounter.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                ToastUtil.show("支付取消");
                break;
            case R.id.tv_red_pay_immediately:
                // The count is read again at pay time. The list is hidden while the panel is open,
                // so this is the selection the next step checked.
                countCheckPosition = countAdapter.getCheckPosition();
                // Turning clickability off before the request blocks a second tap; onNext, onError
                // and onCompleted each turn it back on.
                tvPayImmediately.setClickable(false);
                counts = countList.get(countCheckPosition);
                redEnvelope.setCountCheckPosition(countCheckPosition);
                redEnvelope.setCount(counts);
                checkDoAndResponse(redEnvelope);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void checkDoAndResponse(RedEnvelope envelope) {

          // Forwards straight to the send request with no extra checks.
          sendRedEnvelopeService(envelope);
    }

    protected void getRedEnvelopeConfg() {
        // Same configuration request as in the custom-amount dialog; only the text view is
        // updated, and the envelope's title stays as it was.
        RetrofitService.Companion.getInstance().getLiveAPI()
                .getRedEnvelopeConfiguration(new BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RedEnvelopeConfigInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("请求失败");
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(RedEnvelopeConfigInfo baseResponse) {
                        if (baseResponse == null) {
                            ToastUtil.showToast("请求失败");
                        } else {
                            if (baseResponse.getResult() == 0) {
                                tvSendTitle.setText(baseResponse.getBonusTitle());
                            }
                        }
                    }
                });
    }

    protected void sendRedEnvelopeService(RedEnvelope redEnvelope) {
        // The request carries the amount, the count and the room's chat-room and live-room ids. It
        // runs on the io scheduler and is observed on the main thread because the callbacks touch
        // views and open dialogs.
        RetrofitService.Companion.getInstance().getLiveAPI()
                .sendRedEnvelope(new SendRedEnvelopeRequest(redEnvelope.getMoney(), redEnvelope.getCount(), enterLiveInfo.getChatRoomId(), enterLiveInfo.getLiveRoomId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendRedEnvelopeResponse>() {
                    @Override
                    public void onCompleted() {
                        tvPayImmediately.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        tvPayImmediately.setClickable(true);
                        ToastUtil.showToast("请求失败，请稍后重试");
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(SendRedEnvelopeResponse baseResponse) {
                        // Clickability is restored first, so the button is usable again on every
                        // outcome.
                        tvPayImmediately.setClickable(true);

                        if (baseResponse == null) {
                            ToastUtil.showToast("请求失败");
                        } else {
                            // A nonzero result closes this dialog, shows the server's reason and
                            // opens the add-coin popup.
                            if (baseResponse.getResult() != 0) {
                                SendRedEnvelopeSetCountDialog.this.dismiss();
                                ToastUtil.showToast(baseResponse.getReason());
                                LiveDialogHelper.INSTANCE.showAddCoinNumPop4AudienceActivity((LivePlayerBaseActivity2) mContext);
                            } else {
                                SendRedEnvelopeSetCountDialog.this.dismiss();
                                // The balance update gets the amount as text, e.g. money 200
                                // passes "200" with true.
                                if(mContext instanceof LivePlayerBaseActivity2){
                                    ((LivePlayerBaseActivity2)mContext).updateAudienceCoin(String.valueOf(redEnvelope.getMoney()),true);
                                }
                                /**
                                 * 显示支付成功弹窗
                                 */
                                SendRedEnvelopePaySuccessDialog paySuccessDialog = new SendRedEnvelopePaySuccessDialog(mContext, enterLiveInfo, redEnvelope.getTitle());
                                paySuccessDialog.show();
                                // 友盟统计发红包个数
                                if(UserSession.getInstance().userId.equals(enterLiveInfo.getLiveUserId())) {
                                    /**
                                     * 主播发送红包的埋点统计
                                     */
                                    MobclickAgent.onEvent(UiUtils.getContext(), "live_live_send_redpacket_num");
                                    /**
                                     * 获取最后一次发送红包的时间
                                     */
                                    long lastTime = AppUtils.getInstance().getLong(LAST_SEND_REDENVELOPE_TIME + "_" + UserSession.getInstance().userId);
                                    /**
                                     * 获取连续发红包的天数
                                     */
                                    int count = AppUtils.getInstance().getInt(SEND_REDENVELOPE_CONTINUE_NUM + "_" + UserSession.getInstance().userId, 0);
                                    // The streak grows only when the stored last send fell
                                    // yesterday; a second send on the same day, or one after a
                                    // gap, leaves the stored count unchanged. Because the
                                    // last-send time is rewritten after every successful send, a
                                    // later send that same day no longer sees yesterday.
                                    if(DateTimeUtils.getInstance().isYesterday(lastTime)) {
                                        /**
                                         * 如果是昨天发的红包，就连续发红包的次数加1
                                         */
                                        AppUtils.getInstance().putInt(SEND_REDENVELOPE_CONTINUE_NUM + "_" + UserSession.getInstance().userId, count + 1);
                                        // Example: stored count 2 plus a send yesterday gives 3,
                                        // which records the three-day event once; a fourth day in
                                        // a row stores 4 and does not record it again.
                                        if (count + 1 == 3) {
                                            /**
                                             * 如果连续发红包的天数是3，则进行连续三天发红包的埋点统计
                                             */
                                            MobclickAgent.onEvent(UiUtils.getContext(), "live_live_send_redpacket_3day_num");
                                        }
                                    }
                                }
                                else{
                                    /**
                                     * 观众发红包的埋点统计
                                     */
                                    MobclickAgent.onEvent(UiUtils.getContext(), "live_audience_send_redpacket_num");
                                }
                                /**
                                 * 设置发红包时间
                                 */
                                AppUtils.getInstance().putLong(LAST_SEND_REDENVELOPE_TIME + "_" + UserSession.getInstance().userId, System.currentTimeMillis());
                            }
                        }

                    }
                });
    }

    private void goToNextStep() {

        // A negative check position means no count is selected, so nothing is stored and the panel
        // stays closed.
        if (countAdapter.getCheckPosition() < 0) {
            ToastUtil.showToast("请选择红包份数！");
        } else {
            countCheckPosition = countAdapter.getCheckPosition();
            counts = countList.get(countCheckPosition);
            redEnvelope.setCount(counts);
            redEnvelope.setCountCheckPosition(countCheckPosition);
            // Each envelope needs at least one unit: 200 split 25 ways passes, while 10 split 25
            // ways shows "10乐豆不可发25个红包".
            if (!isCountCorrect(redEnvelope.getMoney(), redEnvelope.getCount())) {
                ToastUtil.showToast(redEnvelope.getMoney() + "乐豆不可发" + redEnvelope.getCount() + "个红包");
            } else {
                // Showing the panel sends nothing. The request goes out only from the pay button.
                // The list under the panel is hidden so taps on the panel cannot change the count.
                checkoutCounter.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                // The panel's amount is the envelope's money, as the count only divides it.
                tvPayNumber.setText(redEnvelope.getMoney() + "");
            }
        }
    }

    private void clickOnLeft() {

        // The dialog is dismissed first; the current selection is then saved so the count is
        // restored if this dialog is reopened with the envelope.
        SendRedEnvelopeSetCountDialog.this.dismiss();

        countCheckPosition = countAdapter.getCheckPosition();
        counts = countList.get(countCheckPosition);
        redEnvelope.setCountCheckPosition(countCheckPosition);
        redEnvelope.setCount(counts);
        // A money check position of 4 sends the user back to the custom-amount dialog; any other
        // value goes to the preset-amount dialog.
        if (redEnvelope.getMoneyCheckPosition() == 4) {
            SendRedEnvelopeDefineMoneyDialog defineMoneyDialog = new SendRedEnvelopeDefineMoneyDialog(mContext, enterLiveInfo, redEnvelope);
            defineMoneyDialog.show();
        } else {
            SendRedEnvelopeSetMoneyDialog setMoneyDialog = new SendRedEnvelopeSetMoneyDialog(mContext, enterLiveInfo, redEnvelope);
            setMoneyDialog.show();
        }
    }

    /**
     * 检查乐豆是否可以发个数
     */
    protected boolean isCountCorrect(int money, int count) {

        boolean isCorrect = false;
        // True when money is at least count, e.g. 10 and 10 pass while 9 and 10 fail.
        isCorrect = money >= count;
        return isCorrect;
    }

}
