/*
 * Edits the user's signature in the shared text-edit layout. Saving puts the trimmed text into a
 * new ProfileSaver.ProfileFields and passes it to ProfileSaver.saveFields. Only the onSaved
 * callback sets RESULT_OK with that text and finishes, so the caller never receives a signature
 * that the save did not report done.
 */
package com.android.lesdo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lesdo.R;

/** Edits my signature (extra "sign"); saved to my profile and handed back under "sign". */
public class SignEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.edit_sign_title);
        final EditText content = (EditText) findViewById(R.id.et_edit_content);
        // A missing "sign" extra gives null, which leaves the box empty.
        content.setText(getIntent().getStringExtra("sign"));
        findViewById(R.id.btn_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String sign = content.getText().toString().trim();
                // A new ProfileFields is made on each click, and sign is the only field this
                // screen sets.
                ProfileSaver.ProfileFields fields = new ProfileSaver.ProfileFields();
                fields.sign = sign;
                ProfileSaver.saveFields(SignEditActivity.this, fields, new ProfileSaver.Done() {
                    @Override
                    public void onSaved() {
                        // The same trimmed text that was saved goes back under "sign".
                        setResult(RESULT_OK, new Intent().putExtra("sign", sign));
                        finish();
                    }
                });
            }
        });
    }
}
