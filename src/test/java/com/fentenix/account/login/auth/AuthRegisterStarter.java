/*
 * Hosts the auth SDK's register flow in a bare Activity that shows the fentenix_auth layout. The
 * test types into the SDK's views, found by resource name, to go through the phone, SMS code and
 * password steps. The SMS code is read from the local server's state through SignInArea.lastCode,
 * not from any message. The callback adds each answer to a list that the test waits on, and on
 * success it closes the flow. The test ends by asking the server state for an account under
 * country code 86 and the phone, and by checking that the host is finishing.
 */
package com.fentenix.account.login.auth;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.StartFlow;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.SignInArea;
import com.android.lesdo.server.User;
import com.fentenix.interfaces.callback.IAuthCallback;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The auth SDK's register flow, hosted as the SDK's caller would: a plain activity shows the SDK's
 * pages (layout fentenix_auth) and AuthFlow.startRegister runs on them; phone and SMS code, password,
 * register, against the local server replacement (/auth/...). Prints each step. Not matched by
 * surefire's default includes; run with mvn -q test -Dtest=AuthRegisterStarter
 */
@RunWith(RobolectricTestRunner.class)
public class AuthRegisterStarter {

    @BeforeClass
    public static void startServer() {
        // Prints whatever LocalServer.start returns, before any test runs against it.
        System.out.println("Local server replacement at " + LocalServer.start());
    }

    @Test
    public void register() throws Exception {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.fentenix_auth);
        // Filled from the callbacks and polled by await further down.
        final List<Object> answers = new ArrayList<>();
        AuthFlow.startRegister(host, host.findViewById(R.id.fentenix_auth_root), new IAuthCallback() {
            @Override
            public void onSuccess(Object response) {
                answers.add(response);
                // Closing the flow on success is what the final isFinishing assertion depends on.
                AuthFlow.closeRegister(host);
            }

            @Override
            public void onFail(JSONObject json) {
                answers.add(json);
            }
        });
        String phone = "13400000001";
        System.out.println("Register page shown: " + (view(host, "rl_register_layout").getVisibility() == View.VISIBLE));
        type(host, "et_register_phone", phone);
        tap(host, "tv_register_get_code");
        // Waits until the get-code button has been disabled, which the test takes as the sign that
        // the request was handled and the server holds a code to read.
        StartFlow.await(() -> !view(host, "tv_register_get_code").isEnabled());
        System.out.println("SMS code sent (the server keeps it): " + SignInArea.lastCode(phone)
                + ", get-code button: " + ((TextView) view(host, "tv_register_get_code")).getText());
        type(host, "et_register_code", SignInArea.lastCode(phone));
        tap(host, "tv_register_next");
        System.out.println("Password page shown: " + (view(host, "rl_set_password_layout").getVisibility() == View.VISIBLE)
                + ", title " + ((TextView) view(host, "tv_set_password_ui_title")).getText());
        type(host, "et_set_password_ui_input_password", "abc123");
        type(host, "et_set_password_ui_input_confirm_password", "abc123");
        tap(host, "tv_set_password_ui_submit");
        // Either callback adds to the list, so this waits for success and failure alike. A failure
        // then shows as a missing server account and a failed assertion.
        StartFlow.await(() -> !answers.isEmpty());

        // The account is looked up under country code "86" and the phone typed into the register
        // page.
        User user = LocalServer.state().byPhone("86", phone);
        System.out.println("Callback: " + answers.get(0).getClass().getSimpleName() + ", toast: " + ShadowToast.getTextOfLatestToast()
                + ", host closed: " + host.isFinishing());
        System.out.println("Server account of " + phone + ": " + (user == null ? "none" : user.userID));
        assertNotNull(user);
        assertTrue(host.isFinishing());
    }

    private static View view(Activity activity, String name) {
        // Resolves the id by name through getIdentifier in the host's package, so the test needs
        // no id constants. An unknown name gives id 0, which matches no view.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static void type(Activity activity, String name, String text) {
        ((TextView) view(activity, name)).setText(text);
    }

    private static void tap(Activity activity, String name) {
        view(activity, name).performClick();
        // Idling after each tap runs the work the click posted, such as switching pages, before
        // the next step reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
