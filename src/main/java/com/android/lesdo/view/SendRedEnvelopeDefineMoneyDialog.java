/*
 * Lets the user type a custom red-envelope amount, then passes the shared RedEnvelope to the next
 * dialog. initViews finds the views, adds a watcher that clears a lone 0, sets the hint size, and
 * shows a title taken from the envelope or fetched from configuration. The next button checks the
 * amount (10 to 50000, at most five characters), stores it and opens the count dialog. The back
 * icon stores the amount, or 0 if it is invalid, and opens the preset-amount dialog. Both paths
 * dismiss this dialog and hide the keyboard before showing the next one.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.model.RedEnvelope;
import com.android.lesdo.live.model.RedEnvelopeConfigInfo;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.utilcode.util.StringUtils;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 这个页面是自定义金额界面，当点击自定义金额时跳入这个界面
 */
@NBSInstrumented
public class SendRedEnvelopeDefineMoneyDialog extends BaseRedEnvelopeDialog {
    protected ImageView ivSendLeft;
    protected TextView tvSendFuncInfo;
    protected TextView tvNextStep;
    protected int currentState = 0;
    protected EditText etCustomMoney;

    public SendRedEnvelopeDefineMoneyDialog(@NonNull Context context, EnterLiveInfo liveInfo) {
        super(context, liveInfo);
        this.redEnvelope = new RedEnvelope(0, 4, null, null, null);
    }

    /**
     * The envelope handed between the dialogs; both constructors set it before onCreateView, and
     * initViews, goToNextStep and clickOnLeft read or write it.
     */
    private RedEnvelope redEnvelope;
    public SendRedEnvelopeDefineMoneyDialog(@NonNull Context context, EnterLiveInfo liveInfo, RedEnvelope redEnvelope) {
        super(context, liveInfo);
        this.redEnvelope = redEnvelope;
    }

    @Override
    protected void onCreateView() {

        initViews();
        initData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        ivSendLeft = findViewById(R.id.iv_red_envelope_left);
        tvSendFuncInfo = findViewById(R.id.tv_envelope_function_describe);
        tvNextStep = findViewById(R.id.tv_envelope_next_step);
        etCustomMoney = findViewById(R.id.et_red_custom_money);
        ivSendLeft.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        ivSendLeft.setImageResource(R.drawable.icon_red_envelope_back);
        setTextWatcher();
        setHintTextSize();
        // A title already on the envelope is shown as is; otherwise getRedEnvelopeConfg fills the
        // title when its request returns.
        if (!StringUtils.isEmpty(redEnvelope.getTitle())) {
            tvSendTitle.setText(redEnvelope.getTitle());
        }else{
            getRedEnvelopeConfg();
        }
        // A positive amount is prefilled with the cursor at its end, e.g. money 200 becomes "200"
        // with the cursor at index 3; 0 leaves the field blank.
        if(redEnvelope.getMoney() > 0) {
            etCustomMoney.setText(redEnvelope.getMoney()+"");
            etCustomMoney.setSelection(etCustomMoney.getText().length());
        }
    }

    protected void setTextWatcher() {

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //这个回调方法才是真正改变输入框的回调，不要将代码放入 beforeTextChanged与 onTextChanged 方法内，否则很容易出现异常
            @Override
            public void afterTextChanged(Editable s) {

                //输入框中只有一个0时清空
                String text = s.toString();
                // Only text that is exactly "0" is cleared, so typing 0 into an empty field undoes
                // it at once and a typed amount cannot start with 0.
                if (s.toString().length() == 1 && text.equals("0")) {
                    s.clear();
                }
            }
        };
        etCustomMoney.addTextChangedListener(textWatcher);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_red_envelope_define_money;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles its own views first, then the switch routes this dialog's two
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_envelope_next_step:
                goToNextStep();
                break;
            case R.id.iv_red_envelope_left:
                clickOnLeft();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void getRedEnvelopeConfg() {
        // Subscribes on the io scheduler and observes on the main thread, since onNext writes to
        // tvSendTitle. Result 0 sets the configured title, a null response shows a failure toast,
        // and any other result is ignored.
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

    private void goToNextStep() {

        // An invalid amount keeps this dialog open with a toast; a valid one dismisses it and
        // opens the count dialog with the same envelope.
        if (!isMoneyCorrect(etCustomMoney)) {
            ToastUtil.showToast("请输入有效金额！");
        } else {
            this.dismiss();
            hideInput();
            // isMoneyCorrect has just parsed this same trimmed text, so the value lies in
            // 10..50000.
            int moneyValue = Integer.parseInt(etCustomMoney.getText().toString().trim());
            redEnvelope.setMoney(moneyValue);
            SendRedEnvelopeSetCountDialog setCountDialog = new SendRedEnvelopeSetCountDialog(mContext, enterLiveInfo, redEnvelope);
            setCountDialog.show();
        }
    }

    private void hideInput() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etCustomMoney.getWindowToken(), 0);
        etCustomMoney.clearFocus();
    }

    private void clickOnLeft() {
        // An invalid amount is stored as 0, which initViews treats as nothing to prefill if this
        // dialog is later reopened with the envelope.
        if (!isMoneyCorrect(etCustomMoney)) {
        redEnvelope.setMoney(0);
        } else {
            int moneyValue = Integer.parseInt(etCustomMoney.getText().toString().trim());
            redEnvelope.setMoney(moneyValue);
        }
        this.dismiss();
        hideInput();
        SendRedEnvelopeSetMoneyDialog setMoneyDialog = new SendRedEnvelopeSetMoneyDialog(mContext, enterLiveInfo, redEnvelope);
        setMoneyDialog.show();
    }

    /**
     * 检查金额是否符合规格
     */
    protected boolean isMoneyCorrect(EditText etMoney) {

        // Empty text and text longer than five characters are rejected before parsing; anything
        // else must lie in 10..50000. For example "9" fails, "10" and "50000" pass, "50001" fails
        // by range and "100000" by length.
        boolean isCorrect = false;
        String inputMoney = etMoney.getText().toString().trim();
        if (inputMoney.equals("") || inputMoney.length() > 5) {
            isCorrect = false;
            return isCorrect;
        } else {
            int moneyValue = Integer.parseInt(inputMoney);
            isCorrect = moneyValue >= 10 && moneyValue <= 50000;
        }
        return isCorrect;
    }

    protected void setHintTextSize() {

        /**
         * 这里指定hint中字体的大小
         */

        SpannableString ss = new SpannableString(mContext.getResources().getString(R.string.et_red_defined_money_hint));

        // 设置hint的字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);

        // 设置提示文字和字体大小
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan(14, true) sizes the whole hint at 14dp, whatever the size of the typed
        // text.
        etCustomMoney.setHint(new SpannedString(ss));
        etCustomMoney.setSelection(etCustomMoney.getText().length());

    }
}
