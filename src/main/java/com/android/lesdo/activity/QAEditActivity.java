/*
 * Lets the user edit the answer to one profile question and hands it back to the caller. The "qid"
 * extra is a row index used in two places: into UserSession.INFO_QUESTIONS for the title, and into
 * the profile_questionIds string array for the numeric id sent with the save. Saving goes through
 * ProfileSaver.saveAnswer. Only its onSaved callback sets RESULT_OK and finishes, so the caller
 * gets the new answer only after the save reports done.
 */
package com.android.lesdo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.UserSession;

/**
 * Answers one profile question. Extras "qid" (the question's row) and "answer"; the row comes
 * back as "question" with the new "answer".
 */
public class QAEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        final int row = getIntent().getIntExtra("qid", -1);
        final String[] questionIds = getResources().getStringArray(R.array.profile_questionIds);
        // The title is set only when row indexes INFO_QUESTIONS; any other row leaves the layout's
        // own title text.
        if (row >= 0 && row < UserSession.INFO_QUESTIONS.length) {
            ((TextView) findViewById(R.id.tv_title)).setText(UserSession.INFO_QUESTIONS[row]);
        }
        final EditText content = (EditText) findViewById(R.id.et_edit_content);
        content.setText(getIntent().getStringExtra("answer"));
        findViewById(R.id.btn_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is captured once, so the value returned in the result is
                // exactly the one that was saved.
                final String answer = content.getText().toString().trim();
                // The ids are stored as strings and parsed on each save; for example, row 2 reads
                // the third entry of profile_questionIds.
                int questionId = Integer.parseInt(questionIds[row]);
                ProfileSaver.saveAnswer(QAEditActivity.this, questionId, answer, new ProfileSaver.Done() {
                    @Override
                    public void onSaved() {
                        // The row index goes back under "question", not the parsed id, so the
                        // caller gets back the same index it passed as "qid".
                        setResult(RESULT_OK, new Intent().putExtra("question", row).putExtra("answer", answer));
                        finish();
                    }
                });
            }
        });
    }
}
