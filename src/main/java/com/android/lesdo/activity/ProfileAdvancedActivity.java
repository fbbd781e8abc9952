package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.profile.ProfileInfoFragment;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.UserSession;

/**
 * My own profile, editable: the edit screens opened from it return here and are handed to the
 * profile list.
 */
public class ProfileAdvancedActivity extends BaseActivity {

    private ProfileInfoFragment fragment;

    public static Intent startProfileAdvActivity(Context context) {
        return new Intent(context, ProfileAdvancedActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.edit_info);
        fragment = new ProfileInfoFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, fragment).commitNow();
        ProfileLoader.load(this, UserSession.getInstance(this).userId, new ProfileLoader.Callback() {
            @Override
            public void onLoaded(ProfileLoader.Profile profile) {
                fragment.setProfile(profile.photos, profile.answers);
            }

            @Override
            public void onFailed(String reason) {
                DialogHelper.showToast(getApplicationContext(), reason);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
