/*
 * Hosts SquareNewCardFragment.newInstance() on its own in the contenter frame of
 * activity_single_fragment; SquareFragment opens it from the upper grid's second cell.
 */
package com.android.lesdo.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.lesdo.R;
import com.android.lesdo.activity.BaseActivity;

/**
 * The square's recommended posts (tab 6 of query/hotOrNew.do), shown by SquareNewCardFragment.
 */
public class RecommentCardActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // Replaces the fragment on every onCreate with no savedInstanceState check, so after
        // recreation a new fragment takes the restored one's place.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenter, SquareNewCardFragment.newInstance())
                .commit();
    }

    public static Intent startRecommentCardActivity(Activity activity) {
        return new Intent(activity, RecommentCardActivity.class);
    }
}
