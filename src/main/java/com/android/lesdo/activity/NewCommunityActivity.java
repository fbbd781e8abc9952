/*
 * Shows NewCardFragment inside the single-fragment container layout. Back presses are ignored, and
 * callers build the launch Intent through the static helper.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.community.NewCardFragment;

public class NewCommunityActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contenter, NewCardFragment.newInstance())
                .commit();
    }
    /**
     * The empty override swallows the back key; the inherited title-left button also calls
     * onBackPressed, so it does nothing here either.
     */
    @Override
    public void onBackPressed() {
    }
    /**
     * Only builds the Intent; the caller must start it.
     */
    public static Intent startNewCardActivity(Context context) {
        Intent intent = new Intent(context, NewCommunityActivity.class);
        return intent;
    }
}
