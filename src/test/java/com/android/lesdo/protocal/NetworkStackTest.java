/*
 * Each test registers a fresh phone number through the Retrofit API, reading the SMS code back
 * from the local server, and then sends more requests through the same API. One test checks that
 * login returns the registered user id. Another logs in again to end the registration's session,
 * then checks that a request with the old token shows the token-error toast, starts the login
 * screen and leaves the IM disconnected. The last checks that the server's reason text for a
 * missing user is toasted.
 */
package com.android.lesdo.protocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.lesdo.R;
import com.android.lesdo.activity.StartFlow;
import com.android.lesdo.data.chat.CreateRSRequest;
import com.android.lesdo.login.model.LoginInfo;
import com.android.lesdo.login.net.GetReviewSecurityCodeRequest;
import com.android.lesdo.login.net.LoginRequest;
import com.android.lesdo.login.net.RegisterRequest;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.SignInArea;
import com.android.lesdo.util.Md5Util;
import com.android.lesdo.util.UserSession;
import com.dorrotro.android.data.Application;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import java.util.concurrent.atomic.AtomicInteger;

/**
 * Commands travel encrypted from the app's two network stacks to the local server replacement and
 * back; the server's error results reach the app's own toast and token dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStackTest {

    /**
     * A shared counter gives each registration its own number; the first incrementAndGet yields
     * 13900001.
     */
    private static final AtomicInteger PHONES = new AtomicInteger(13900000);
    /**
     * The password is sent as its MD5 hex, the same value for register and login.
     */
    private static final String PASSWORD = Md5Util.md5Hex("secret");

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void commandGoesThroughBothStacksAndComesBackDecrypted() throws Exception {
        String phone = String.valueOf(PHONES.incrementAndGet());
        JSONObject registered = register(phone);
        assertEquals(0, registered.getInt("result"));

        LoginInfo login = RetrofitService.Companion.getInstance().getApi()
                .login(new LoginRequest(phone, "86", PASSWORD)).toBlocking().single();

        assertEquals(0, login.result);
        // Login with the same phone and hashed password must return the id that registration gave.
        assertEquals(registered.getString("userID"), login.userID);
    }

    @Test
    public void expiredTokenShowsTheTokenErrorOpensLoginAndLogsTheImOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String phone = String.valueOf(PHONES.incrementAndGet());
        JSONObject registered = register(phone);
        useSession(registered);
        Application.getInstance().onLogin();  // as the registration's login does
        String userId = registered.getString("userID");
        StartFlow.awaitOnLogin(userId);
        // a login on another device ends the registration's session
        RetrofitService.Companion.getInstance().getApi().login(new LoginRequest(phone, "86", PASSWORD)).toBlocking().single();

        // createRS still carries the registration's token, which the second login made stale; its
        // error is handled on the main thread, hence the idle.
        RetrofitService.Companion.getInstance().getApi().createRS(new CreateRSRequest("100001", "1")).toBlocking().single();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.token_error), ShadowToast.getTextOfLatestToast());
        assertEquals("com.android.lesdo.activity.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(StartFlow.imConnectedAs(null));
    }

    @Test
    public void serverReasonIsToasted() throws Exception {
        useSession(register(String.valueOf(PHONES.incrementAndGet())));

        // The server rejects an unknown target, and its reason string reaches the toast unchanged.
        RetrofitService.Companion.getInstance().getApi().createRS(new CreateRSRequest("no-such-user", "1")).toBlocking().single();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Registers with the code the SMS brought. */
    private static JSONObject register(String phone) throws Exception {
        // The code request makes the local server hold a code for the phone; lastCode reads it
        // back, so registration passes without a real SMS.
        RetrofitService.Companion.getInstance().getApi().getReviewSecurityCode(new GetReviewSecurityCodeRequest(phone, true, "86", "device")).toBlocking().single();
        LoginInfo info = RetrofitService.Companion.getInstance().getApi()
                .register(new RegisterRequest(phone, "86", PASSWORD, SignInArea.lastCode(phone))).toBlocking().single();
        // Only result, userID and token are kept, the fields the tests and useSession read.
        return new JSONObject().put("result", info.result).put("userID", info.userID).put("token", info.token);
    }

    private static void useSession(JSONObject user) throws Exception {
        // Writes the user's id and token into the app's session singleton, so the API calls that
        // follow go out as that user.
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.userId = user.getString("userID");
        session.token = user.getString("token");
    }
}
