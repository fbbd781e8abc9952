/*
 * Hosts ProfileInfoFragment for the signed-in user. It loads the profile through ProfileLoader,
 * stores it in the session as primaryDataItem, and hands the photos and answers to the fragment. A
 * photo picked with REQUEST_PICK_PHOTO is read into bytes, base64-encoded and uploaded through
 * ProfileSaver, after which load runs again. Any other result is forwarded to the fragment, and an
 * OK result also triggers a reload so the edits show.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.profile.ProfileInfoFragment;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * My own profile, editable: the edit screens opened from it return here and are handed to the
 * profile list.
 */
public class ProfileAdvancedActivity extends BaseActivity {

    /** The album's add cell picks a photo with this request code. */
    public static final int REQUEST_PICK_PHOTO = 12;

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
        // commitNow attaches the fragment synchronously, so the fragment exists before load's
        // callback calls setProfile.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, fragment).commitNow();
        load();
    }

    /** My profile from the server; the profile rows read it from the session (primaryDataItem). */
    private void load() {
        final UserSession session = UserSession.getInstance(this);
        ProfileLoader.load(this, session.userId, new ProfileLoader.Callback() {
            @Override
            public void onLoaded(ProfileLoader.Profile profile) {
                // The session is updated before setProfile, so rows that read primaryDataItem
                // already see the new profile when the fragment refreshes.
                session.primaryDataItem = profile.toDataItem(session.userId);
                fragment.setProfile(profile.photos, profile.answers);
            }

            @Override
            public void onFailed(String reason) {
                DialogHelper.showToast(getApplicationContext(), reason);
            }
        });
    }

    /** Adds the picked photo to my album, then shows the album again. */
    private void uploadPhoto(Uri uri) {
        // try-with-resources closes the stream. If openInputStream returns null, in.read throws
        // NullPointerException, which the RuntimeException branch below shows as a toast.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 8192 bytes is appended to the buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // NO_WRAP gives base64 with no line breaks. load is the Done callback, so the album is
            // reloaded only after the server reports success.
            ProfileSaver.savePhoto(this, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP), this::load);
        } catch (IOException | RuntimeException e) {
            DialogHelper.showToast(getApplicationContext(), e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo-pick results are handled here and never reach the fragment. A cancelled pick, or
        // one with no data Uri, is ignored.
        if (requestCode == REQUEST_PICK_PHOTO) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                uploadPhoto(data.getData());
            }
            return;
        }
        // The fragment gets every other result whatever the result code, but a reload happens only
        // on RESULT_OK.
        fragment.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            load();
        }
    }
}
