/*
 * An activity whose only content is an AlertDialog built from intent extras: the reason becomes
 * the message, with an optional title, an optional button label and a url for the button. Pressing
 * the button passes the url to ApiClient.handleUrl. Any dismissal, whether from the button or not,
 * finishes the activity, so the activity never outlives its dialog.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lesdo.util.ApiClient;

/**
 * Shows a server error (NetErrorUtils) as a dialog over whatever screen is open. The button opens
 * the error's page when it names one.
 */
public class NetErrorDialog extends Activity {

    /**
     * Callers fill the intent using these keys; onCreate reads the title, reason, button text and
     * url.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_REASON = "reason";
    public static final String KEY_BUTTON_TEXT = "buttonText";
    public static final String KEY_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the url extra is absent, and it is passed to handleUrl as it is.
        final String url = getIntent().getStringExtra(KEY_URL);
        String buttonText = getIntent().getStringExtra(KEY_BUTTON_TEXT);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(KEY_REASON))
                .setPositiveButton(TextUtils.isEmpty(buttonText) ? getString(android.R.string.ok) : buttonText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApiClient.handleUrl(NetErrorDialog.this, url);
                            }
                        });
        String title = getIntent().getStringExtra(KEY_TITLE);
        // The dialog has a title only when one was supplied; otherwise only the message shows.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        // A positive-button click also dismisses the dialog, so after handleUrl runs this listener
        // finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }
}
