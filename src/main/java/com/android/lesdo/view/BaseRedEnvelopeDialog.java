/*
 * Base dialog for red envelope screens. Subclasses supply the layout id and build their own views
 * in onCreateView, while this class makes the window full-screen with no title, wires the close
 * button and applies the entry animation. The constructor adds the dialog to the live player
 * activity's dialogList when that activity is the context and its list exists. onCreate keeps a
 * fixed order: content view, then lookups of the shared header views, then window animation, then
 * the subclass hook. Because of that order, subclasses can use those protected fields in
 * onCreateView.
 */
package com.android.lesdo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.LivePlayerBaseActivity2;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 红包布局基类
 */
@NBSInstrumented
public abstract class BaseRedEnvelopeDialog extends Dialog implements View.OnClickListener {
    /**
     * 设置红包账户金额
     */
    public static final int SET_SETTED_MONEY = 1;
    /**
     * 输入自定义金额
     */
    public static final int SET_SELF_CUSTOM_MONEY = 2;
    /**
     * 设置红包个数
     */
    public static final int SET_ENVELOPE_COUNTS = 3;
    /**
     * 发送红包成功
     */
    public static final int ENVELOPE_PAY_SUCCEED = 4;
    /**
     * 正在支付
     */
    public static final int ENVELOPE_PAYING = 5;
    /**
     * 直播过程中红包操作
     */
    public static final int LIVE_ENVELOPE_LIST = 6;
    /**
     * These codes are plain ints from 1 to 7, so any new code must not reuse one of them.
     */
    public static final int LIVE_ENVELOPE_CANCELED = 7;
    protected Context mContext;
    protected int type;
    public String title;

    /**
     * Stored as passed, with no null check, for subclasses to read.
     */
    protected EnterLiveInfo enterLiveInfo;
    protected ImageView ivRenEnvelopeRight;
    protected ImageView ivRenEnvelopeLeft;
    protected TextView tvSendTitle;
    protected ConstraintLayout constraintLayout;

    public BaseRedEnvelopeDialog(@NonNull Context context, EnterLiveInfo enterLiveInfo) {
        super(context, R.style.dialog_red_envelope);
        mContext = context;
        this.enterLiveInfo = enterLiveInfo;
        // A wrapped context, or an activity whose list is null, skips registration without error.
        if (mContext instanceof LivePlayerBaseActivity2) {
            if (((LivePlayerBaseActivity2) mContext).dialogList != null) {
                ((LivePlayerBaseActivity2) mContext).dialogList.add(this);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutID());
        // scaleViewAnimation below sets this same full size again, along with centre gravity.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Outside taps do not dismiss, so closing goes through the close button handled in
        // onClick.
        setCanceledOnTouchOutside(false);
        // Every subclass layout must contain these ids; otherwise findViewById returns null and
        // the listener call below throws.
        ivRenEnvelopeRight = findViewById(R.id.iv_red_envelope_close);
        ivRenEnvelopeLeft = findViewById(R.id.iv_red_envelope_left);
        ivRenEnvelopeRight.setOnClickListener(this);
        tvSendTitle = findViewById(R.id.tv_red_envelope_title);
        constraintLayout = findViewById(R.id.constraint_red_envelope);
        scaleViewAnimation();
        // Runs last so subclasses find the content view, header fields and window settings already
        // in place.
        onCreateView();
    }

    protected abstract void onCreateView();

    /**
     * 获取子布局layout
     *
     * @return 布局id
     */
    protected abstract int getLayoutID();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the close id is handled here, so a subclass that overrides onClick without calling
        // super loses the close behaviour.
        switch (v.getId()) {
            case R.id.iv_red_envelope_close:
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void scaleViewAnimation() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Applied before the dialog is shown, so the entry animation uses this style.
        window.setWindowAnimations(R.style.dialog_red_animation);
    }
}
