/*
 * Shows a full-screen rating prompt with three choices: rate in the app market, send a suggestion,
 * or cancel. Construction inflates comment_pop, wires the three buttons and logs a show event to
 * Umeng. Each click logs its own event, reports the choice to the server through
 * CommentPopFeedbackService, dismisses the window and clears CommentPopupHelper's flags. That
 * keeps showPopup from opening it again until FLAG_POPUP is re-enabled.
 */
package com.android.lesdo.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.comment.protocal.CommentPopFeedbackService;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.util.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class CommentPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * Action codes sent as the feedback service's type: 0 for rate, 1 for suggestion, 2 for
     * cancel.
     */
    private final int actionRate = 0;
    private final int actionFeedback = 1;
    private final int actionCancel = 2;

    public CommentPopupWindow(Context context){
        this.context=context;
        View view = View.inflate(context, R.layout.comment_pop,null);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {
        view.findViewById(com.lesdo.sns.playstore.R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_sugesstion).setOnClickListener(this);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the popup cover the whole window it is shown in.
        setOutsideTouchable(true);
        setFocusable(false);

        MobclickAgent.onEvent(context ,context.getString(R.string.comment_popwindow_show));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            // Rating first tries the market app, then reports action 0. A failed market launch
            // still reports and dismisses, because openMarket catches its own exception.
            case com.lesdo.sns.playstore.R.id.tv_ok:
                openMarket();
                MobclickAgent.onEvent(context ,context.getString(R.string.comment_popwindow_pingfen));
                submitFeedback(actionRate);
                dismiss();
                CommentPopupHelper.clearFlags();
                break;
            case R.id.tv_sugesstion:
                MobclickAgent.onEvent(context ,context.getString(R.string.comment_popwindow_sugesstion));
                submitFeedback(actionFeedback);
                dismiss();
                CommentPopupHelper.clearFlags();
                break;
            case R.id.tv_cancle:
                dismiss();
                MobclickAgent.onEvent(context ,context.getString(R.string.comment_popwindow_cancle));
                submitFeedback(actionCancel);
                CommentPopupHelper.clearFlags();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();

    }
   private void openMarket(){
       try {
           Uri uri = Uri.parse("market://details?id="+context.getPackageName());
           Intent intent = new Intent(Intent.ACTION_VIEW, uri);
           // NEW_TASK lets startActivity work when context is not an Activity.
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           context.startActivity(intent);
       } catch (Exception e) {
           DialogHelper.showLongToast(context, "您没有安装任何市场");
       }

    }
    private void submitFeedback(int action) {
        new CommentPopFeedbackService().setType(action).enqueue(new CallBack1<String>() {
            @Override
            public void onSuccess(String result) {
                // The server's reply, serialized to a JSON string by the service, is passed on to
                // onSubmitResult.
                onSubmitResult(result);
            }



            @Override
            public boolean onError(int errorCode, String message) {
                return false;
            }


        });
    }

    /**
     * Empty here; a subclass can override it to act on the feedback reply.
     */
    protected void onSubmitResult(String result) {

    }


}
