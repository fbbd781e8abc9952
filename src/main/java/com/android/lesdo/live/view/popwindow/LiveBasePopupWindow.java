/*
 * A full-screen popup dialog inflated from one layout, with an icon, title, content text, confirm
 * button and cancel icon. Callers configure it through chainable setters that return the window
 * itself, then call showWindow, which centers it in the anchor view's window. By default both the
 * confirm button and the cancel icon just dismiss it. Hiding the confirm button switches
 * showWindow to closing the popup on its own after three seconds.
 */
package com.android.lesdo.live.view.popwindow;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LiveBasePopupWindow extends PopupWindow {
    private Context context;
    private ImageView iv_icon, iv_cancle;
    private TextView tv_title, tv_content, tv_confirm;
    private LinearLayout ll_content;
    /**
     * Only isShowConfirmTV sets this. It is false by default, so the popup stays open until
     * dismissed unless the confirm button was hidden.
     */
    private boolean isClosedAuto;

    public LiveBasePopupWindow(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.pw_live_common_base, null);
        setContentView(view);
        init();
        // The views are looked up during construction, so a subclass constructor can call the
        // setters right after super(...).
        initView(view);
    }

    private void initView(View view) {
        // These ids come from com.lesdo.sns.playstore.R, while iv_cancle's id comes from
        // com.android.lesdo.R. Each must match a view in pw_live_common_base, or the listener
        // calls below throw on a null view.
        ll_content = (LinearLayout) view.findViewById(com.lesdo.sns.playstore.R.id.ll_content);
        iv_icon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.iv_icon);
        tv_title = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.tv_title);
        tv_content = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.tv_content);
        tv_confirm = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBSEventTraceEngine enter and exit calls bracket the handler for click
                // tracing, and dismiss runs between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void init() {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * This replaces the default dismiss-only listener on the confirm button. A caller's listener
     * must call dismiss itself if the popup should close on confirm.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        tv_confirm.setOnClickListener(onClickListener);
    }

    public LiveBasePopupWindow setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    public LiveBasePopupWindow setContent(String content) {
        tv_content.setText(content);
        return this;
    }

    public LiveBasePopupWindow setContent(SpannableString content) {
        // This appends instead of calling setText. Repeated calls, or a call after
        // setContent(String), add to the text already shown.
        tv_content.append(content);
        return this;
    }

    public LiveBasePopupWindow setConfirmText(String confirmText) {
        tv_confirm.setText(confirmText);
        return this;
    }

    public LiveBasePopupWindow setIconId(int iconId) {
        iv_icon.setImageResource(iconId);
        return this;
    }

    /**
     * Besides visibility, this replaces ll_content's layout params with match-parent FrameLayout
     * params: 17dp top margin when the icon shows, 0 otherwise. ll_content is assumed to sit in a
     * FrameLayout.
     */
    public LiveBasePopupWindow isShowIcon(boolean isShow) {
        FrameLayout.LayoutParams layoutParams;
        if (isShow) {
            iv_icon.setVisibility(View.VISIBLE);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = CommonHelper.dpToPx(context,17);
            ll_content.setLayoutParams(layoutParams);
        } else {
            iv_icon.setVisibility(View.GONE);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = 0;
            ll_content.setLayoutParams(layoutParams);
        }
        return this;
    }

    public LiveBasePopupWindow isShowConfirmTV(boolean isShow) {
        if (isShow) {
            isClosedAuto = false;
            tv_confirm.setVisibility(View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.GONE);
            isClosedAuto = true;
        }
        return this;
    }

    public void showWindow(View view) {
        // The Handler is bound to the calling thread's Looper, so showWindow must be called on a
        // thread that has one, normally the main thread. The delayed dismiss runs 3000 ms later
        // whether or not the user has already closed the popup.
        if (isClosedAuto) {
            showAtLocation(view, Gravity.CENTER, 0, 0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 3000);
        } else {
            showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Unlike the other setters, this returns nothing, so it cannot be chained.
     */
    public void isShowCancleIV(boolean isShow) {
        if (isShow) {
            iv_cancle.setVisibility(View.VISIBLE);
        } else {
            iv_cancle.setVisibility(View.GONE);
        }
    }
}
