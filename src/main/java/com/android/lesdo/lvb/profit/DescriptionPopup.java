/*
 * Shows a full-screen confirmation popup for a withdraw application and handles its two buttons.
 * Cancel only dismisses it. Apply starts the withdraw request in the background, opens a
 * ProfitPopup centred over the anchor view, dismisses itself and then notifies the optional
 * ApplyCallback. Call setAnchor before Apply is tapped, because showPopup passes the stored view
 * straight to showAtLocation.
 */
package com.android.lesdo.lvb.profit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.model.ReusltInfo;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DescriptionPopup extends PopupWindow {

    private Context context;
    private View anchor;
    /**
     * This listener is optional. When it is null, Apply still sends the request and swaps the
     * popups but notifies no one.
     */
    private ApplyCallback listener;

    public DescriptionPopup(Context context) {

        this.context = context;

        View view = View.inflate(context, R.layout.pw_lvb_profile_des, null);
        setContentView(view);
        initViews(view);
    }

    public void setListener(ApplyCallback listener) {
        this.listener = listener;
    }

    private void initViews(View view) {

        // Both dimensions follow the parent, so the layout covers the screen. Touches outside are
        // allowed, and the window stays unfocusable.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        setOutsideTouchable(true);
        setFocusable(false);

        TextView apply = (TextView) view.findViewById(R.id.tv_apply);
        TextView cancel = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The request only subscribes and returns at once. So the ProfitPopup opens before
                // any reply arrives, whatever the outcome, and the callback runs last, after this
                // popup is gone.
                applyWithdraw();
                showPopup();
                dismiss();

                if (listener != null) {
                    listener.onApply();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void applyWithdraw() {

        // Work is subscribed on a new thread and never moved back, so onNext and handleResult run
        // off the main thread and must not touch views; a network failure is told by a toast, which
        // ToastUtil posts to the main thread.
        RetrofitService.Companion.getInstance().getApi().applyForWithdraw(new BaseRequest()).subscribeOn(Schedulers
                .newThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("网络异常，请稍后重试");
            }

            @Override
            public void onNext(Object o) {
                // The raw Subscriber delivers Object, so the reply has to be cast before
                // handleResult gets it.
                ReusltInfo reusltInfo = (ReusltInfo) o;

                handleResult(reusltInfo);
            }

            public void handleResult(ReusltInfo resultInfo) {
            }
        });
    }

    private void showPopup() {

        // Each Apply builds a new ProfitPopup, centred with zero offsets. The anchor only supplies
        // the window it is shown over.
        ProfitPopup profitPopup = new ProfitPopup(context);
        profitPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Call this before Apply is tapped. The stored view is read only when the result popup opens.
     */
    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /**
     * Tells the caller that Apply finished its local steps. It carries nothing about the server
     * reply.
     */
    public interface ApplyCallback {
        void onApply();
    }
}
