/*
 * Hosts StartLiveFragment in a single-fragment layout and passes along the type extra, which
 * defaults to 0 when missing.
 */
package com.android.lesdo.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.lesdo.R;

/**
 * Holds the start-a-live screen; the extra "type" is 0 for a video live, 1 for a radio live.
 */
public class StartLiveActivity extends FragmentActivity {

    public static final String EXTRA_TYPE = "type";

    /**
     * Builds the launch intent, putting the type under the key that onCreate reads back.
     */
    public static Intent startLiveActivityOfType(Context context, int type) {
        return new Intent(context, StartLiveActivity.class).putExtra(EXTRA_TYPE, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contenter,
                    StartLiveFragment.newInstance(getIntent().getIntExtra(EXTRA_TYPE, 0))).commit();
        }
    }
}
