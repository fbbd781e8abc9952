/*
 * Wraps a horizontal ProgressDialog on a 0 to 100 scale, and setProgress forwards a percentage to
 * it. The lifecycle overrides report to the NBS tracing classes, and goToDownload starts
 * DownloadService with the fragment's url argument.
 */
package com.android.lesdo.update;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.android.lesdo.util.LogUtil2;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class UpdateProgressDialog extends DialogFragment {
    private static final String TAG = UpdateProgressDialog.class.getSimpleName();

    /**
     * Null until onCreateDialog runs, and set again each time the dialog is recreated.
     */
    ProgressDialog progressDialog;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * Must be called after onCreateDialog, otherwise progressDialog is null. Values follow
     * setMax(100), so 50 draws a half-filled bar.
     */
    public void setProgress(int progress) {

        progressDialog.setProgress(progress);
    }

    /**
     * 前往下载页
     */
    private void goToDownload() {
        LogUtil2.log(TAG, "goToDownload");
        Intent intent = new Intent(this.getActivity().getApplicationContext(), DownloadService.class);
        intent.putExtra("url", getArguments().getString("url"));
        getActivity().startService(intent);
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
