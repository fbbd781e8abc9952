/*
 * Shows another user's posts: the static builder puts the user id in the intent, and onCreate
 * hands it to a DynamicUserCreateFragment placed in the container.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.community.DynamicUserCreateFragment;

/** Another user's posts (extra DynamicUserCreateFragment.TARGET_USERID), opened from her profile. */
public class UserPostsActivity extends BaseActivity {

    /**
     * Only builds the Intent; the caller must start it.
     */
    public static Intent startUserPostsActivity(Context context, String userId) {
        return new Intent(context, UserPostsActivity.class).putExtra(DynamicUserCreateFragment.TARGET_USERID, userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.user_posts_title);
        // commitNow runs the transaction before onCreate returns, so the fragment is attached at
        // once; a missing extra passes null.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, DynamicUserCreateFragment.newInstance(
                getIntent().getStringExtra(DynamicUserCreateFragment.TARGET_USERID))).commitNow();
    }
}
