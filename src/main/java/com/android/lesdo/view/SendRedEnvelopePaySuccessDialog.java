/*
 * Shows the last red-envelope dialog after a payment succeeds, with the title given by the caller;
 * the base class's left icon is hidden, and the next-step button only dismisses the dialog.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SendRedEnvelopePaySuccessDialog extends BaseRedEnvelopeDialog {

    private TextView tvNextStep;
    private String title;

    public SendRedEnvelopePaySuccessDialog(@NonNull Context context, EnterLiveInfo liveInfo, String title) {
        super(context, liveInfo);
        this.title = title;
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
        tvNextStep = findViewById(R.id.tv_envelope_next_step);
        tvNextStep.setOnClickListener(this);
        // tvSendTitle comes from the base class, and the title is shown exactly as passed, even if
        // it is null or empty.
        tvSendTitle.setText(title);
        /**
         * 设置支付成功红包弹窗左上角图标隐藏
         */
        ivRenEnvelopeLeft.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_red_envelope_pay_success;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles its own views first; this dialog adds only the dismiss on the
        // next-step button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_envelope_next_step:
                this.dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
