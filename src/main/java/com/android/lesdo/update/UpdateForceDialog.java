/*
 * Builds a titled update prompt from the title and description arguments, with update and cancel
 * buttons. Callers may supply both button listeners through the setters before the dialog is
 * created. onCreateDialog fills in a default for any listener left null and stores it in the
 * field.
 */
package com.android.lesdo.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.android.lesdo.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class UpdateForceDialog extends DialogFragment {
    private static final String TAG = UpdateForceDialog.class.getSimpleName();
    /**
     * Read once in onCreateDialog, so setting a listener after the dialog is built does not change
     * its buttons.
     */
    private DialogInterface.OnClickListener onSuccessOnClickListener;
    private DialogInterface.OnClickListener onCancelOnClickListener;

    public void setOnSuccessOnClickListener(DialogInterface.OnClickListener onSuccessOnClickListener) {
        this.onSuccessOnClickListener = onSuccessOnClickListener;
    }

    public void setOnCancelOnClickListener(DialogInterface.OnClickListener onCancelOnClickListener) {
        this.onCancelOnClickListener = onCancelOnClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without listeners from the caller, as when shown by UpdateChecker or recreated by the
        // system, "update" downloads the saved url and "cancel" closes the screen.
        if (onSuccessOnClickListener == null) {
            // Reads the url from the fragment arguments when the button is tapped, so the
            // arguments must still hold a url key at that moment.
            onSuccessOnClickListener = (d, which) -> getActivity().startService(
                    new Intent(getActivity().getApplicationContext(), DownloadService.class).putExtra("url", getArguments().getString("url")));
        }
        if (onCancelOnClickListener == null) {
            onCancelOnClickListener = (d, which) -> getActivity().finish();
        }
        // The dialog is themed with R.style.AlertDialogHasTitle. Title and message are read from
        // the arguments at build time, so changing the arguments later does not change the text
        // shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogHasTitle);
        builder.setTitle(getArguments().getString("title"));
        builder.setMessage(getArguments().getString("description"))
                .setPositiveButton(R.string.dialogPositiveButton, onSuccessOnClickListener)
                .setNegativeButton(R.string.dialogNegativeButton, onCancelOnClickListener);
        return builder.create();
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
