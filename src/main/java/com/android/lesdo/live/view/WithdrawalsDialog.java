/*
 * Dialog that collects a payout account and submits it. onCreate inflates the layout passed to the
 * constructor and wires its OK, cancel and toggle views. The toggle flips isNot, which decides
 * whether the typed text is sent as the first or the second argument of AddUserPayInfoRequest.
 * getData posts the request on the io scheduler and handles the reply on the main thread. On
 * success it dismisses the dialog and shows a ProfitPopup centered on the view given to
 * setParentView; otherwise it shows a toast with the server's reason.
 */
package com.android.lesdo.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.data.chat.AddUserPayInfoRequest;
import com.android.lesdo.live.model.AddUserPayInfo;
import com.android.lesdo.lvb.profit.ProfitPopup;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.facebook.FacebookSdk;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提现账号填写 弹出框
 */
@NBSInstrumented
public class WithdrawalsDialog extends Dialog implements View.OnClickListener {
    private TextView       btn_ok;
    private TextView btn_not_card;
    private EditText main_exit_text;
    private OnCloseListener       listener;
    private TextView titleTxt;// 消息标题文本
    private Context mContext;
    private String title;
    private String content;
    private TextView contentTxt;// 消息提示文本
    private TextView submitTxt;// 确定按钮
    private TextView cancelTxt;// 取消按钮
    private String positiveName;
    private String negativeName;
    private ImageView btn_cancel;
    /**
     * False sends input as the ali argument and true as the bank argument; the toggle button flips
     * it together with its hint text.
     */
    private Boolean isNot=false;
    private View parentView;

    public WithdrawalsDialog(Context context) {
        super(context);
        this.mContext = context;
    }
    /**
     * Must name a layout containing btn_ok, btn_not_card, main_exit_text and btn_cancel, since
     * initView and onClick use each of those views without null checks.
     */
    private int  layoutResID;

    public WithdrawalsDialog(Context context, int layoutResID, int defStyleRes) {
        super(context, defStyleRes);
        this.mContext = context;
        this.layoutResID = layoutResID;
    }

    public WithdrawalsDialog(Context context, int layoutResID,int defStyleRes, String content2) {
        super(context, defStyleRes);
        this.mContext = context;
        this.content = content2;
        this.layoutResID = layoutResID;
    }

    protected WithdrawalsDialog(Context context, int layoutResID, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        this.layoutResID = layoutResID;
    }

    /**
     * 设置确定按钮文字
     */
    public WithdrawalsDialog setPositiveButton(String name) {
        // Stored only; initView applies it, so it must be set before the dialog is first shown,
        // and an empty name keeps the layout's own text.
        this.positiveName = name;
        return this;
    }

    /**
     * 设置取消按钮文字
     */
    public WithdrawalsDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(layoutResID);
        setCanceledOnTouchOutside(false);
        initView();
    }
    private void initView() {
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_not_card = (TextView) findViewById(R.id.btn_not_card);
        btn_not_card.setOnClickListener(this);
        main_exit_text = (EditText) findViewById(R.id.main_exit_text);
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        submitTxt = btn_ok;
        cancelTxt = btn_not_card;
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
    }
    @Override
    public void onClick(View arg0) {
        // Enter and exit trace calls bracket the whole switch; every case leaves through a break,
        // so the exit call always runs.
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        switch (arg0.getId()) {
            case R.id.btn_ok:
                String str = main_exit_text.getText().toString();
                // Empty input shows a toast and sends nothing; whitespace-only input is sent as
                // typed.
                if (!str.isEmpty()) {
                    if (isNot){
                        getData("",str);
                        // This break leaves the switch, so the text is sent only once, as the bank
                        // argument.
                        break;
                    }
                    getData(str,"");
                } else {
                    ToastUtil.showToast("输入无效");
                }
                break;
            case R.id.btn_cancel:
                cancel();
                break;
                case R.id.btn_not_card:
                if (isNot){
                    // Each press swaps the hint and button label to the other account kind and
                    // flips isNot, so the next OK sends the text as the other argument.
                    main_exit_text.setHint("提供支付宝账号才能为你打款哦~");
                    btn_not_card.setText("没有支付宝账号？");
                    isNot=false;
                }else {
                    main_exit_text.setHint("提供银行卡账号才能为你打款哦~");
                    btn_not_card.setText("没有银行卡账号？");
                    isNot=true;
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private void getData(String  ali,String bank){
        RetrofitService.Companion.getInstance().getApi().addUserPayInfo(new AddUserPayInfoRequest(ali,bank))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddUserPayInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);

                        // Any error from the call leaves the dialog open and only shows a failure
                        // toast.
                        DialogHelper.showLongToast(FacebookSdk.getApplicationContext(), "添加账号失败");
                    }
                    @Override
                    public void onNext(AddUserPayInfo data) {
                        // A result of 0 counts as success; any other value shows the server's
                        // reason, or a generic failure message when none is given.
                        if (data.result == 0) {
                            // 隐藏自己
                            dismiss();
                            //显示弹框
                            showApplyOk();




                        } else if (data.reason != null) {
                            DialogHelper.showLongToast(FacebookSdk.getApplicationContext(), data.reason);
                        } else {
                            DialogHelper.showLongToast(FacebookSdk.getApplicationContext(), "添加账号失败");
                        }
                    }


                });
        }

    private void showApplyOk(){
        ProfitPopup popup=new ProfitPopup(mContext);
        // parentView must have been set through setParentView before a successful reply, as the
        // popup is anchored to it.
        popup.showAtLocation(parentView, Gravity.CENTER,0,0);
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }
}
