/*
 * Shows the update prompt, which cannot be cancelled, built from the layout new_ld_update_dialog,
 * and fills its text from the description argument. The confirm button calls updateLesdo, which
 * either starts DownloadService with the url argument or shows a toast pointing to the app market.
 * The cancel button only closes the prompt. The lifecycle overrides report fragment creation,
 * start and pause to the NBS tracing classes.
 */
package com.android.lesdo.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.LogUtil2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class UpdateDialog extends DialogFragment {
    private static final String TAG = UpdateDialog.class.getSimpleName();


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createUpdateDialog();
    }

    /**
     * Needs an arguments bundle with a description key; without a bundle, getArguments returns
     * null and this method throws.
     */
    public Dialog createUpdateDialog() {
        final AlertDialog progreDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).create();
        // The dialog is shown before its window content is set, because an AlertDialog installs
        // its own content when it is first shown and would replace a layout set earlier.
        progreDialog.show();
        Window window = progreDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.new_ld_update_dialog);
        // A transparent window background lets only the layout's own drawing show, and
        // WRAP_CONTENT sizes the window to that layout.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView tv = (TextView) window.findViewById(R.id.main_exit_text);
        tv.setText( getArguments().getString("description"));


        //确定更新
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                updateLesdo();
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //取消更新
        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Cancels the inner AlertDialog and then dismisses the fragment so that its entry
                // leaves the FragmentManager.
                progreDialog.cancel();
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return progreDialog;
    }

    /**
     * 前往下载页
     */
    private void goToDownload() {
        LogUtil2.log(TAG, "goToDownload" + getArguments().getString("url"));
        Intent intent = new Intent(this.getActivity().getApplicationContext(), DownloadService.class);
        intent.putExtra("url", getArguments().getString("url"));
        getActivity().startService(intent);
    }

    private void updateLesdo() {
        // The two literals are equal, so the condition is false and the toast branch runs.
        if (!TextUtils.equals("com.example.sns.playstore", "com.example.sns.playstore")) {
            goToDownload();
        } else {
            DialogHelper.showLongToast(getContext(), "请去应用市场下载");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(),this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }

}
