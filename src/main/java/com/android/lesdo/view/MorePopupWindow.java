/*
 * Bottom popup with block, report and cancel buttons. The owner supplies the inflated content view
 * and must register an OnAction listener with setOnAction before block or report can be tapped.
 * Those two buttons call the listener, log an analytics event under the context, then dismiss;
 * cancel only dismisses. setBlackTextByAuth switches the block button's label.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class MorePopupWindow extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private Button profile_black;
    private Button profile_report;
    private Button cancel;
    private OnAction onAction;
    private String targetID;

    /**
     * The width and height passed here are overridden in init by full width and wrap-content
     * height.
     */
    public MorePopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = context;
        init(contentView);
    }

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    private void init(View view) {
        profile_black = (Button) view.findViewById(R.id.profile_black);
        profile_report = (Button) view.findViewById(R.id.profile_report);
        cancel = (Button) view.findViewById(R.id.cancel);

        profile_black.setOnClickListener(this);
        profile_report.setOnClickListener(this);
        cancel.setOnClickListener(this);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);//使弹窗可获取焦点
        setAnimationStyle(R.style.AnimBottom);
        // A non-null background lets the focusable popup be dismissed by an outside touch or the
        // back key, and the 0xb0 alpha makes it translucent black.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public void setBlackTextByAuth(boolean auth) {
        if (auth) {
            // True shows a hard-coded label; false reads the pull_the_black string resource.
            profile_black.setText("取消拉黑");
        } else {
            profile_black.setText(context.getResources().getString(R.string.pull_the_black) );
        }

    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket each click for the tracing agent, so every branch must
        // fall through to the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.profile_black:
                onAction.onBlack();
                MobclickAgent.onEvent(context, "black");
                dismiss();
                break;
            case R.id.profile_report:
                onAction.onReport();
                MobclickAgent.onEvent(context, "report");
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface OnAction {
        void onBlack();
        void onReport();
    }

}
