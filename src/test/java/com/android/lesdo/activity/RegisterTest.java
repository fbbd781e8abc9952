/*
 * Registers a new user through the app's screens against the local server, starting from the
 * launcher. The path runs through login, the phone and SMS code screen, the password screen and
 * the photo pick, and ends on the main tabs. Each server reply arrives through the main looper, so
 * each step waits on a toast or a started activity before it goes on. The test ends by checking
 * the server's stored user against the session.
 */
package com.android.lesdo.activity;

import static com.android.lesdo.activity.StartFlow.click;
import static com.android.lesdo.activity.StartFlow.next;
import static com.android.lesdo.activity.StartFlow.type;
import static com.android.lesdo.activity.StartFlow.waitFor;
import static com.android.lesdo.activity.StartFlow.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.lesdo.R;
import com.android.lesdo.login.ui.RegisterPhoneActivity;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.SignInArea;
import com.android.lesdo.server.User;
import com.android.lesdo.util.Md5Util;
import com.android.lesdo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

/**
 * Registering from the login screen: phone and SMS code, password, photo, then the main tabs with
 * the IM connected.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends StartFlow.LoggedOut {

    @Test
    public void registerWithPhoneCodePasswordAndPhoto() throws Exception {
        StartFlow.launch();
        Activity login = next(LoginActivity.class);
        click(login, R.id.tv_login_register);
        Activity phone = next(RegisterPhoneActivity.class);

        type(phone, R.id.et_phone_number, "13900000001");
        click(phone, R.id.tv_phone_get_code);
        waitFor("the SMS code", () -> phone.getString(R.string.phone_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        // Picks a code that cannot be the one sent: if the last code is 000000 it types 111111,
        // otherwise 000000, so the refusal always comes.
        type(phone, R.id.et_phone_code, "000000".equals(SignInArea.lastCode("13900000001")) ? "111111" : "000000");
        click(phone, R.id.tv_phone_next);
        waitFor("the wrong code to be refused", () -> phone.getString(R.string.phone_code_wrong).equals(ShadowToast.getTextOfLatestToast()));

        type(phone, R.id.et_phone_code, SignInArea.lastCode("13900000001"));
        click(phone, R.id.tv_phone_next);
        // The password screen starts only after the server accepts the code, so the test waits for
        // the start before taking it with next.
        waitForStart();
        Activity password = next(UserSetPasswordActivity.class);
        type(password, R.id.et_set_password, "abc123");
        type(password, R.id.et_set_password_confirm, "abc124");
        click(password, R.id.tv_set_password_submit);
        // The toast is checked straight after the click, with no wait for a reply; the two fields
        // differ only in their last character.
        assertEquals(password.getString(R.string.set_password_mismatch), ShadowToast.getTextOfLatestToast());
        type(password, R.id.et_set_password_confirm, "abc123");
        click(password, R.id.tv_set_password_submit);
        waitForStart();

        Activity photo = next(RegisterPhotoActivity.class);
        assertEquals(1, photo.getIntent().getIntExtra("registerFlag", 0));
        click(photo, R.id.tv_register_photo_pick);
        // The intent is taken from the photo activity's shadow so that the result below answers
        // exactly that request.
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        // Three bytes are registered for the picked uri so the app has content to read when it
        // handles the result.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitForStart();
        next(MainActivity.class);

        User user = LocalServer.state().users.get(UserSession.getInstance().userId);
        assertNotNull(user);
        assertEquals("13900000001", user.userPhone);
        // The server stores the MD5 hex of what was typed, not the plain password.
        assertEquals(Md5Util.md5Hex("abc123"), user.password);
        assertNotNull(user.userpid);
        assertEquals(user.userpid, UserSession.getInstance().userPid);
        // Waiting for the login's background work keeps its replies from landing after the session
        // is cleared.
        StartFlow.awaitOnLogin(user.userID);
    }
}
