/*
 * Builds its screen in code, without a layout: a vertical LinearLayout holding one button. The
 * button's listener is a static nested class that keeps the activity and calls
 * showDialogForChangeServer. That dialog shows an EditText prefilled with ServerConfig.server.
 * Confirming stores the trimmed text with ServerConfig.setServer and then calls
 * ApiClient.reloadBaseUrls; cancelling changes nothing.
 */
package com.android.lesdo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.lesdo.R;
import com.android.lesdo.callback.ServerConfig;
import com.android.lesdo.util.ApiClient;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/** Advanced settings: the address of the app's server can be changed (for testing). */
public class SettingAdvancedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button changeServer = new Button(this);
        changeServer.setText(R.string.setting_change_server);
        // The listener gets this activity in its constructor, because it is a static class with no
        // outer instance.
        changeServer.setOnClickListener(new ChangeServerClickListener(this));
        layout.addView(changeServer);
        setContentView(layout);
    }

    void showDialogForChangeServer() {
        final EditText input = new EditText(this);
        // The box starts with the current server, so the dialog shows which address is in use.
        input.setText(ServerConfig.server);
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_change_server)
                .setView(input)
                .setNegativeButton(R.string.cardinfo_cancle, null)
                .setPositiveButton(R.string.picker_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed text is stored as typed, with no format check, and setServer
                        // runs before reloadBaseUrls is called.
                        ServerConfig.setServer(input.getText().toString().trim());
                        ApiClient.reloadBaseUrls();
                    }
                }).show();
    }

    @NBSInstrumented
    static class ChangeServerClickListener implements View.OnClickListener {
        /**
         * The NBS enter and exit calls bracket the handler for click tracing; the click opens the
         * server-change dialog.
         */
        final SettingAdvancedActivity activity;

        ChangeServerClickListener(SettingAdvancedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.showDialogForChangeServer();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
