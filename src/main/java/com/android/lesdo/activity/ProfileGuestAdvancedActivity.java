/*
 * Shows another user's profile in ProfileFragment. The bottom bar has a follow button and a posts
 * button that opens UserPostsActivity, and the title's more button opens a popup for blacklisting
 * and reporting. loadProfile fills in the title and the hasFocus and isBlack flags, then makes the
 * follow button visible with the matching label. Follow, blacklist and report taps all go through
 * relation, which posts an action code and the target id to createRS. The local flags change only
 * after the server returns result 0.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.profile.ProfileFragment;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.view.MorePopupWindow;

import org.json.JSONObject;

/**
 * Another user's profile (extras "targetid" and "from"): her posts and follow or unfollow from the
 * bottom buttons, blacklist or report from the title's more button.
 */
public class ProfileGuestAdvancedActivity extends BaseActivity {

    /** createRS action types. */
    private static final String ACTION_FOLLOW = "1";
    /**
     * relation compares these codes with equals to decide which local flag to update once the
     * server succeeds.
     */
    private static final String ACTION_UNFOLLOW = "2";
    private static final String ACTION_BLACK = "4";
    private static final String ACTION_UNBLACK = "5";
    private static final String ACTION_REPORT = "6";

    private String targetId;
    private ProfileFragment fragment;
    private Button followButton;
    /**
     * hasFocus means the current user follows this user. It starts false, is set from the loaded
     * profile, and is flipped by relation after a successful follow or unfollow.
     */
    private boolean hasFocus;
    /**
     * Starts false, is set from the loaded profile, and is flipped by relation after a successful
     * blacklist or unblacklist; it picks both the popup's text and the action sent.
     */
    private boolean isBlack;

    public static Intent startProfileGuestActivity(Context context, String userId, String from) {
        Intent intent = new Intent(context, ProfileGuestAdvancedActivity.class);
        intent.putExtra("targetid", userId);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        targetId = getIntent().getStringExtra("targetid");
        fragment = ProfileFragment.newInstance(targetId);
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, fragment).commitNow();
        // showFollow makes this button visible only once the profile has loaded.
        followButton = (Button) findViewById(R.id.btn_profile_follow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow();
            }
        });
        View posts = findViewById(R.id.btn_profile_posts);
        posts.setVisibility(View.VISIBLE);
        posts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserPostsActivity.startUserPostsActivity(ProfileGuestAdvancedActivity.this, targetId));
            }
        });
        View more = findViewById(R.id.title_right_btn);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore();
            }
        });
        loadProfile();
    }

    private void loadProfile() {
        ProfileLoader.load(this, targetId, new ProfileLoader.Callback() {
            @Override
            public void onLoaded(ProfileLoader.Profile profile) {
                ((TextView) findViewById(R.id.tv_title)).setText(profile.name);
                hasFocus = profile.hasFocus;
                isBlack = profile.isBlack;
                showFollow();
                fragment.setProfile(profile.info, profile.headPicMD5, profile.photos, profile.answers, profile.hasFriend);
            }

            @Override
            public void onFailed(String reason) {
                DialogHelper.showToast(getApplicationContext(), reason);
            }
        });
    }

    private void showFollow() {
        followButton.setVisibility(View.VISIBLE);
        // The label shows the opposite of the current state; for example, when hasFocus is true
        // the button reads profile_unfollow.
        followButton.setText(hasFocus ? R.string.profile_unfollow : R.string.profile_follow);
    }

    private void follow() {
        // The action is chosen from the current flag, so one tap toggles the relation.
        relation(hasFocus ? ACTION_UNFOLLOW : ACTION_FOLLOW);
    }

    private void showMore() {
        View contentView = View.inflate(this, R.layout.popup_profile_more, null);
        // A new popup is built on every tap, so it always reflects the current isBlack.
        MorePopupWindow popup = new MorePopupWindow(this, contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTargetID(targetId);
        popup.setBlackTextByAuth(isBlack);
        popup.setOnAction(new MorePopupWindow.OnAction() {
            @Override
            public void onBlack() {
                // This is the same toggle as follow: ACTION_UNBLACK when already blacklisted,
                // otherwise ACTION_BLACK.
                relation(isBlack ? ACTION_UNBLACK : ACTION_BLACK);
            }

            @Override
            public void onReport() {
                relation(ACTION_REPORT);
            }
        });
        popup.showAtLocation((View) findViewById(R.id.contenter), Gravity.BOTTOM, 0, 0);
    }

    /** Follows, unfollows, blacklists, unblacklists or reports the user (/createRS.do). */
    private void relation(final String action) {
        String cmd = JsonHelper.getInstance(this).buildParams(action, targetId, null, null);
        ApiClient.getInstance(this).postCommand(cmd, ApiClient.CREATE_RS_URL, new ResponseHandler(this) {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(getPs(content));
                    // A reply with no result field counts as a failure, through the -1 default.
                    if (json.optInt("result", -1) != 0) {
                        DialogHelper.showToast(getApplicationContext(), json.optString("reason"));
                        return;
                    }
                } catch (Exception e) {
                    // A parse failure returns here, before any flag is changed.
                    DialogHelper.showToast(getApplicationContext(), e.toString());
                    return;
                }
                // Flags change only after the server confirms: follow sets hasFocus to true and
                // unfollow sets it to false.
                if (ACTION_FOLLOW.equals(action) || ACTION_UNFOLLOW.equals(action)) {
                    hasFocus = ACTION_FOLLOW.equals(action);
                    showFollow();
                } else if (ACTION_REPORT.equals(action)) {
                    DialogHelper.showToast(getApplicationContext(), getString(R.string.profile_report_done));
                } else {
                    // This branch covers blacklisting and unblacklisting; for example,
                    // ACTION_UNBLACK ("5") sets isBlack to false and shows profile_unblack_done.
                    isBlack = ACTION_BLACK.equals(action);
                    DialogHelper.showToast(getApplicationContext(),
                            getString(isBlack ? R.string.profile_black_done : R.string.profile_unblack_done));
                }
            }
        });
    }
}
