/*
 * Runs one step of the live-room red envelope flow in one of two modes picked by isEnvelopeList
 * before onCreateView: a money picker or a list of the room's envelopes. In money mode (state 1)
 * it fetches the config title and shows five preset entries in a three-column grid. On next step
 * it dismisses itself and opens either the custom-amount dialog or the count dialog, handing on a
 * shared RedEnvelope that carries the amount, the selected position and the title. In list mode
 * (state 6) it loads the room's envelopes, starts a one-second ticker that refreshes the adapter,
 * and opens a result or cover dialog for a tapped item. dismiss stops both the ticker and the
 * pending list request, and every move to another dialog calls dismiss first.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.BaseWebViewActivity;
import com.android.lesdo.activity.SimpleWebActivity;
import com.android.lesdo.live.adpter.RedEnvelopeListAdapter;
import com.android.lesdo.live.adpter.RedEnvelopeMoneyOrCountAdapter;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.model.LiveRedEnvelopeListInfo;
import com.android.lesdo.live.model.RedEnvelope;
import com.android.lesdo.live.model.RedEnvelopeConfigInfo;
import com.android.lesdo.live.net.GetLiveBonusesListRequest;
import com.android.lesdo.live.ui.RedEnvelopeAdapterListener;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.utilcode.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Function: 可定义的设置红包对话框包括定义金额和设定数量
 */
public class SendRedEnvelopeSetMoneyDialog extends BaseRedEnvelopeDialog implements
        RedEnvelopeListAdapter.OnRedItemClickListener, RedEnvelopeAdapterListener {

    /**
     * Step shown by the dialog: 1 while picking a money amount, 6 while showing the envelope list;
     * goToNextStep branches on it, and any other value makes next step do nothing.
     */
    protected int currentState = 1;

    //选择的金额位置(红包列表false   进入红包列表记录进入红包列表前的红包位置  红包列表true   为红包列表)
    protected int moneyCheckPosition = 1;

    //金额列表
    protected List<RedEnvelopeConfigInfo.MoneyListBean> moneyListBeans = new ArrayList<>();

    /**
     * Backing list handed to listAdapter; each successful non-empty load clears and refills it in
     * place rather than replacing the reference.
     */
    protected List<LiveRedEnvelopeListInfo.DataBean> liveRedEnvelopes = new ArrayList<>();

    private TextView tvSendFuncInfo;
    private TextView tvNextStep;
    private RecyclerView recyclerView;
    /**
     * Grid adapter for the money entries, created only in money mode by initData, so goToNextStep
     * in state 1 relies on initData having run.
     */
    private RedEnvelopeMoneyOrCountAdapter moneyAdapter;

    /**
     * Amount of the chosen preset; stays 0 until a preset position is confirmed, and is what
     * goToNextStep writes into the RedEnvelope.
     */
    protected int money;

    /**
     * Ticker started by loadData, kept so unsubscribeBydismiss can stop it.
     */
    private Subscription codeCountDownSub;

    // Pending envelope list request, cancelled on dismiss.
    private Subscription listSub;

    /**
     * Chooses the mode read by onCreateView and initViews, so it must be set through
     * setEnvelopeList before the view is created.
     */
    protected boolean isEnvelopeList;
    //红包列表
    private RedEnvelopeListAdapter listAdapter;

    public boolean isEnvelopeList() {
        return isEnvelopeList;
    }

    public void setEnvelopeList(boolean envelopeList) {
        isEnvelopeList = envelopeList;
    }

    /**
     * Envelope built up across the flow's dialogs; null on a fresh start, created here on the
     * first move forward and then passed to the following dialog.
     */
    private RedEnvelope redEnvelope;


    public SendRedEnvelopeSetMoneyDialog(@NonNull Context context, EnterLiveInfo liveInfo) {
        super(context, liveInfo);
    }

    /**
     * Used when returning to this step with an envelope from the flow, so initData can restore its
     * selected money position.
     */
    public SendRedEnvelopeSetMoneyDialog(@NonNull Context context, EnterLiveInfo liveInfo, RedEnvelope redEnvelope) {
        super(context, liveInfo);
        this.redEnvelope = redEnvelope;
    }


    /**
     * initViews runs first in both modes because it binds the RecyclerView that either branch
     * fills; list mode sets its own adapter, lets the adapter's notify callback reload the list,
     * and starts the first fetch, while money mode defers to initData.
     */
    @Override
    protected void onCreateView() {
        initViews();
        if (isEnvelopeList) {
            currentState = 6;
            listAdapter = new RedEnvelopeListAdapter(mContext);
            listAdapter.setOnRedItemClickListener(this);
            listAdapter.setOnRedItemNotifyDataClickListener(this::getLiveRedEnvelopeList);
            recyclerView.setAdapter(listAdapter);
            recyclerView.setHasFixedSize(true);
            getLiveRedEnvelopeList();
        } else {
            initData();
        }
    }

    /**
     * 红包列表view需要改变大小
     */
    private void initRedListViewSize() {
        //改变笨视图的大小
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        // Applied only in list mode, from initViews; dp values are converted to pixels for the
        // current density, so the root becomes 311 by 487 dp and the list 237 by 60 dp on any
        // screen.
        layoutParams.width = CommonHelper.dpToPx(mContext, 311);
        layoutParams.height = CommonHelper.dpToPx(mContext, 487);
        constraintLayout.setLayoutParams(layoutParams);

        //改变Recyclerview大小
        ViewGroup.LayoutParams layoutParams2 = recyclerView.getLayoutParams();
        layoutParams2.width = CommonHelper.dpToPx(mContext, 237);
        layoutParams2.height = CommonHelper.dpToPx(mContext, 60);
        recyclerView.setLayoutParams(layoutParams2);
    }

    @Override
    protected void initData() {
        // Puts the dialog in money mode; the adapter below is built with this state.
        currentState = 1;
        // Asynchronous: the title it sets may arrive after the grid is shown, and it is read only
        // later, when next step copies tvSendTitle into a new RedEnvelope.
        getRedEnvelopeConfg();
        initMoneyList();
        moneyAdapter = new RedEnvelopeMoneyOrCountAdapter(mContext, currentState);
        moneyAdapter.setMoneyList(moneyListBeans);
        moneyAdapter.setRedDialogListener(this);
        // When coming back with an existing envelope its selected position is restored; otherwise
        // the default 1 preselects index 1, the 100 entry.
        if (redEnvelope != null) {
            moneyCheckPosition = redEnvelope.getMoneyCheckPosition();
        }
        moneyAdapter.setCheckPosition(moneyCheckPosition);
        recyclerView.setAdapter(moneyAdapter);
    }

    /**
     * 生成默认的金额列表，最后一项为自定义
     */
    private void initMoneyList() {
        // Builds five entries, so index 4, which is size - 1, is the custom slot that goToNextStep
        // and onCustomClick test for.
        for (int i = 1; i <= 5; i++) {
            RedEnvelopeConfigInfo.MoneyListBean bean =
                    new RedEnvelopeConfigInfo.MoneyListBean();
            if (i == 5) {
                // Money 0 marks the custom entry, whose amount is entered in the next dialog.
                bean.setMoney(0);
                bean.setMoneyDesc("自定义");
            } else {
                // i from 1 to 4 gives 10, 100, 1000 and 10000; Math.pow returns a double, and the
                // cast yields the exact int for these powers.
                bean.setMoney((int) Math.pow(10, i));
                bean.setMoneyDesc((int) Math.pow(10, i)
                        + mContext.getString(R.string.ledou));
            }
            moneyListBeans.add(bean);
        }
    }

    @Override
    protected void initViews() {
        tvSendFuncInfo = (TextView) findViewById(R.id.tv_envelope_function_describe);
        tvNextStep = (TextView) findViewById(R.id.tv_envelope_next_step);
        recyclerView = (RecyclerView) findViewById(R.id.rv_red_envelope_money_or_count);
        // ivRenEnvelopeLeft and tvSendTitle come from the base dialog; both clickable views route
        // to this class's onClick.
        ivRenEnvelopeLeft.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        // List mode switches to a vertical single-column list, resizes the dialog and hides the
        // description; money mode uses a three-column grid, so the five entries lay out as a row
        // of three and a row of two.
        if (isEnvelopeList) {
            initRedListViewSize();
            tvSendTitle.setText("抢红包");
            tvNextStep.setText("我要发红包");
            tvSendFuncInfo.setVisibility(View.GONE);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            tvSendFuncInfo.setText(mContext.getResources().getString(R.string.set_red_money));
            tvNextStep.setText(mContext.getResources().getString(R.string.registerphone_next_step));
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_send_red_envelope;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids first; the switch below reacts only to the left icon
        // and the next-step button.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_red_envelope_left:
                //启动webview打开指定界面
                Intent intent = new Intent(mContext, SimpleWebActivity.class);
                // The extra key and value are both read from BaseWebViewActivity's companion; this
                // branch does not dismiss the dialog itself.
                intent.putExtra(BaseWebViewActivity.Companion.getExtraKey(),
                        BaseWebViewActivity.Companion.getExtraValue());
                mContext.startActivity(intent);
                break;
            case R.id.tv_envelope_next_step:
                //挪到下个步骤
                goToNextStep();
                break;
        }

    }

    /**
     * 获取红包配置
     */
    protected void getRedEnvelopeConfg() {
        // The request runs on the IO scheduler and results arrive on the main thread, so the title
        // can be set directly; only result 0 updates it, other results pass silently, while a null
        // body or an error shows a toast.
        RetrofitService.Companion.getInstance().getLiveAPI().
                getRedEnvelopeConfiguration(new BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RedEnvelopeConfigInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("请求失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RedEnvelopeConfigInfo redEnvelopeConfigInfo) {
                        if (redEnvelopeConfigInfo == null) {
                            ToastUtil.show("请求失败");
                        } else {
                            if (redEnvelopeConfigInfo.getResult() == 0) {
                                tvSendTitle.setText(redEnvelopeConfigInfo.getBonusTitle());
                            }
                        }
                    }
                });

    }

    //弹框  1.金额选择， 6.红包列表
    private void goToNextStep() {
        // Any state other than 1 or 6 leaves the dialog open and does nothing.
        switch (currentState) {
            case 1:
                // Custom slot selected: go on to the amount-entry dialog, either with a new
                // envelope whose money is 0 or with the existing envelope's amount left untouched.
                if (moneyAdapter.getCheckPosition() == moneyListBeans.size() - 1) {
                    dismiss();
                    if (redEnvelope != null) {
                        redEnvelope.setMoneyCheckPosition(moneyAdapter.getCheckPosition());
                        new SendRedEnvelopeDefineMoneyDialog(mContext, enterLiveInfo, redEnvelope).show();
                    } else {
                        redEnvelope = new RedEnvelope(0, moneyListBeans.size() - 1,
                                null, null, tvSendTitle.getText().toString());
                        new SendRedEnvelopeDefineMoneyDialog(mContext, enterLiveInfo, redEnvelope).show();
                    }
                } else {
                    dismiss();
                    // Only positions 0 to 3 copy a preset; for any other position money and
                    // moneyCheckPosition keep their earlier values, initially 0 and 1. Example:
                    // position 2 gives money 1000.
                    if (moneyAdapter.getCheckPosition() >= 0 &&
                            moneyAdapter.getCheckPosition() < (moneyListBeans.size() - 1)) {
                        money = moneyListBeans.get(moneyAdapter.getCheckPosition()).getMoney();
                        moneyCheckPosition = moneyAdapter.getCheckPosition();
                    }
                    // An existing envelope is updated in place so fields set by other steps
                    // survive; a new one takes the current title text, which is the server title
                    // only if the config request has finished.
                    if (redEnvelope != null) {
                        redEnvelope.setMoney(money);
                        redEnvelope.setMoneyCheckPosition(moneyCheckPosition);
                    } else {
                        redEnvelope = new RedEnvelope(money, moneyCheckPosition,
                                null, null, tvSendTitle.getText().toString());
                    }
                    new SendRedEnvelopeSetCountDialog(mContext, enterLiveInfo, redEnvelope).show();
                }
                break;
            case 6:
                dismiss();
                // Opens a fresh money picker; isEnvelopeList defaults to false, so the new dialog
                // starts in money mode with no envelope.
                new SendRedEnvelopeSetMoneyDialog(mContext, enterLiveInfo).show();
                break;
        }
    }

    /**
     * Listener callback that jumps straight to the amount-entry dialog; unlike the next-step path,
     * it also resets an existing envelope's amount to 0.
     */
    @Override
    public void onCustomClick() {
        dismiss();
        if (redEnvelope != null) {
            redEnvelope.setMoney(0);
            redEnvelope.setMoneyCheckPosition(moneyAdapter.getCheckPosition());
            new SendRedEnvelopeDefineMoneyDialog(mContext, enterLiveInfo, redEnvelope).show();
        } else {
            redEnvelope = new RedEnvelope(0, moneyListBeans.size() - 1,
                    null, null, tvSendTitle.getText().toString());
            new SendRedEnvelopeDefineMoneyDialog(mContext, enterLiveInfo, redEnvelope).show();
        }
    }

    //计算时间差
    private Long timeDifference(long beginTime, long endTime) {
        // Milliseconds left until endTime, measured from the current clock and negative once
        // endTime has passed; beginTime plays no part.
        return endTime - System.currentTimeMillis();
    }

    private void loadData(final List<LiveRedEnvelopeListInfo.DataBean> datas) {
        // Ticks once per second on RxJava's default interval scheduler; take(60) ends the ticker
        // after sixty ticks, about a minute, and skip drops anything emitted within the first
        // second. Each tick is moved to the main thread and asks the list adapter to refresh. The
        // new subscription replaces codeCountDownSub, so callers stop the old ticker first, as
        // getLiveRedEnvelopeList does.
        codeCountDownSub = Observable.interval(1, TimeUnit.SECONDS)
                .take(60)
                .skip(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long responseBean) {
                        listAdapter.notifyData();
                    }
                });
    }


    private long getCountTime(int position, List<LiveRedEnvelopeListInfo.DataBean> datas) {
        LogUtil.log("###  getCountTime");
        // Stores the item's time as whole seconds, truncated by integer division, so 45900 becomes
        // the string 45; the raw value is returned unchanged.
        long time = datas.get(position).getCountTime();
        String formTime = time / 1000 + "";
        datas.get(position).setFormTime(formTime);
        return time;
    }

    @Override
    public void onRedItemClick(LiveRedEnvelopeListInfo.DataBean dataBean) {
        // The list closes before the next dialog opens; isSnatch 1 leads to the result dialog, and
        // any other value leads to the cover dialog.
        dismiss();
        if (dataBean.getIsSnatch() == 1) {
            //抢了结果
            SnatchRedEnvelopeResultDialog dialog = new SnatchRedEnvelopeResultDialog(mContext, dataBean, enterLiveInfo);
            dialog.show();
        } else {
            //没有抢
            SnatchRedEnvelopeCoverDialog dialog = new SnatchRedEnvelopeCoverDialog(mContext, dataBean, enterLiveInfo);
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        // Stops the ticker and cancels any pending list request before the base dismiss, so
        // neither callback updates the adapter of a closed dialog.
        unsubscribeBydismiss();
        if (listSub != null) {
            listSub.unsubscribe();
            listSub = null;
        }
        super.dismiss();
    }

    /**
     * Valid only in list mode, where listAdapter exists, because the load writes into it.
     */
    public void refreshRedEnvelopeList() {
        getLiveRedEnvelopeList();
    }

    /**
     * 获取直播间的红包列表
     */
    private void getLiveRedEnvelopeList() {
        // Each call overwrites listSub, so dismiss cancels only the latest request; the request
        // names this chat room and live room, and results arrive on the main thread.
        listSub = RetrofitService.Companion.getInstance().getLiveAPI()
                .getLiveBonusesList(new GetLiveBonusesListRequest(enterLiveInfo.getChatRoomId(),
                        enterLiveInfo.getLiveRoomId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveRedEnvelopeListInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("请求失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LiveRedEnvelopeListInfo liveRedEnvelopeListInfo) {
                        if (liveRedEnvelopeListInfo == null) {
                            ToastUtil.show("请求失败");
                        } else {
                            if (liveRedEnvelopeListInfo.getResult() == 0) {
                                // An empty or missing data list leaves the previous contents and
                                // ticker as they are.
                                if (liveRedEnvelopeListInfo.getData() != null && liveRedEnvelopeListInfo.getData().size() > 0) {
                                    if (liveRedEnvelopes.size() > 0) {
                                        liveRedEnvelopes.clear();
                                    }
                                    liveRedEnvelopes.addAll(liveRedEnvelopeListInfo.getData());
                                    if (liveRedEnvelopes != null && liveRedEnvelopes.size() > 0) {
                                        listAdapter.setRedEnvelopeLists(liveRedEnvelopes);
                                        // Stops the previous ticker before loadData starts a new
                                        // one, so repeated loads never run two tickers at once.
                                        unsubscribeBydismiss();
                                        loadData(liveRedEnvelopes);
                                        listAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A non-zero result shows the server's reason text.
                                ToastUtil.show(liveRedEnvelopeListInfo.getReason());
                            }
                        }
                    }
                });
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    private void unsubscribeBydismiss() {
        if (codeCountDownSub != null) {
            codeCountDownSub.unsubscribe();
            codeCountDownSub = null;
        }
    }
}
