/*
 * Walks the password pages hosted by ForgetPasswordActivity while logged out, finding views by
 * resource name and checking visibility, toasts and the server-side user. One test resets a
 * forgotten password by phone and SMS code; the other changes it in modify mode with a saved
 * session. Both end by comparing the user's stored password with the MD5 hex of the new text.
 */
package com.android.lesdo.activity;

import static com.android.lesdo.activity.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.server.SignInArea;
import com.android.lesdo.server.User;
import com.android.lesdo.util.Md5Util;
import com.android.lesdo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Resetting a forgotten password and changing it, on the auth SDK's password pages that
 * ForgetPasswordActivity hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends StartFlow.LoggedOut {

    private static void type(Activity activity, String name, String text) {
        ((TextView) view(activity, name)).setText(text);
    }

    private static View view(Activity activity, String name) {
        // Ids are resolved by name in the activity's package. An unknown name gives id 0, and
        // findViewById then returns null.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static void tap(Activity activity, String name) {
        view(activity, name).performClick();
        // Runs the main looper's pending work after each tap, so the asserts see the click's
        // effects.
        StartFlow.idle();
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        User user = StartFlow.user("13700000001", "oldpass");
        // the login screen's "忘记密码"
        Activity forget = StartFlow.start(new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class));

        type(forget, "et_retrieve_password_phone", "13700000001");
        tap(forget, "tv_retrieve_password_get_code");
        // Waits until the sign-in area has recorded a code for this phone; that code is then typed
        // in.
        waitFor("the SMS code", () -> SignInArea.lastCode("13700000001") != null);
        type(forget, "et_retrieve_password_code", SignInArea.lastCode("13700000001"));
        tap(forget, "tv_retrieve_password_next");
        assertEquals(View.VISIBLE, view(forget, "rl_set_new_password_layout").getVisibility());

        type(forget, "et_set_new_password_ui_input_password", "newpass1");
        type(forget, "et_set_new_password_ui_input_confirm_password", "newpass2");
        tap(forget, "tv_set_new_password_ui_submit");
        // A confirmation that differs from the new password is refused with this toast, and the
        // page stays open for the retry.
        assertEquals("新密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(forget, "et_set_new_password_ui_input_confirm_password", "newpass1");
        tap(forget, "tv_set_new_password_ui_submit");
        // A successful reset finishes the activity.
        waitFor("the reset", forget::isFinishing);
        assertEquals(Md5Util.md5Hex("newpass1"), user.password);
    }

    @Test
    public void changePasswordFromTheTabs() throws Exception {
        User user = StartFlow.user("13700000002", "oldpass");
        UserSession session = UserSession.getInstance();
        session.userId = user.userID;
        session.token = "t";
        // The session is saved with the user's id, because modify mode changes the password of the
        // saved user.
        session.saveUser();
        // the mine tab's "修改密码"
        Activity modify = StartFlow.start(new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class)
                .putExtra(ForgetPasswordActivity.EXTRA_MODIFY, true));
        // With EXTRA_MODIFY set, the modify layout shows, not the phone-and-code page.
        assertEquals(View.VISIBLE, view(modify, "rl_set_password_modify_layout").getVisibility());

        tap(modify, "tv_set_password_modify_ui_confirm");
        // Confirming with both fields empty shows the inline error hint.
        assertEquals(View.VISIBLE, view(modify, "tv_set_password_modify_error_hint").getVisibility());

        type(modify, "et_set_password_modify_ui_input_password", "changed1");
        type(modify, "et_set_password_modify_ui_input_password_repeat", "changed1");
        tap(modify, "tv_set_password_modify_ui_confirm");
        waitFor("the change", modify::isFinishing);
        assertEquals(Md5Util.md5Hex("changed1"), user.password);
    }
}
