/*
 * Hosts LVBListFragment alone in a single-fragment layout; startLVBListActivity only builds the
 * Intent, and the caller starts it.
 */
package com.android.lesdo.lvb.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.lesdo.R;
import com.android.lesdo.activity.BaseActivity;

/**
 * The live list on a page of its own (opened from a banner).
 */
public class LVBSingleListActivity extends BaseActivity {

    public static Intent startLVBListActivity(Context context) {
        return new Intent(context, LVBSingleListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contenter, new LVBListFragment()).commit();
        }
    }
}
