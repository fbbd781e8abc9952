/*
 * Dialog built from a caller-supplied layout that must contain submit and cancel views, with
 * optional button labels and a close listener. Constructors store the layout id and either a
 * content string or the listener. setPositiveButton and setNegativeButton store labels that
 * onCreate applies through initView, so they only take effect if called before the dialog is first
 * shown. onClick reports cancel or submit to the listener; cancel also dismisses, while closing
 * after submit is left to the listener.
 */
package com.android.lesdo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CommentDialog  extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private String content;
    private Context mContext;
    private String title;  //消息框标题
    private String positiveName;  //确定按钮名称
    private String negativeName;  //取消按钮名称
    private int layoutResID;  //布局资源文件id

    public CommentDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 评论框
     */
    public CommentDialog(Context context, int layoutResID, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.layoutResID = layoutResID;
    }

    /**
     * 常规弹窗
     */
    public CommentDialog(Context context, int layoutResID, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
        this.layoutResID = layoutResID;
    }

    /**
     * No close listener is stored here, so cancel only dismisses and submit does nothing.
     */
    protected CommentDialog(Context context, int layoutResID, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        this.layoutResID = layoutResID;
    }

    /**
     * Returns this so calls can chain; a null or empty name keeps the label from the layout.
     */
    public CommentDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommentDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layoutResID);
        // Touches outside do not close the dialog; it ends through its buttons, the listener, or
        // cancellation such as the back key.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView titleTxt;
    private TextView contentTxt;

    private void initView() {
        // Both ids must exist in the supplied layout, because the views they return are used
        // without null checks.
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

        if(!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }
        if(!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Cancel notifies the listener with false and dismisses even when no listener is set.
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                this.dismiss();
                break;
            // Submit notifies with true but does not dismiss; the listener receives the dialog so
            // it can close it after handling.
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * bln is true for submit and false for cancel.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean bln);
    }
}
