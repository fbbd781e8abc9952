package com.android.lesdo.activity;

import static com.android.lesdo.activity.StartFlow.awaitOnLogin;
import static com.android.lesdo.activity.StartFlow.click;
import static com.android.lesdo.activity.StartFlow.imConnectedAs;
import static com.android.lesdo.activity.StartFlow.next;
import static com.android.lesdo.activity.StartFlow.type;
import static com.android.lesdo.activity.StartFlow.waitFor;
import static com.android.lesdo.activity.StartFlow.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lesdo.R;
import com.android.lesdo.login.ui.PhoneBindActivity;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.SignInArea;
import com.android.lesdo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Third-party login (WeChat through the sign-in stand-in): a new account goes through the phone
 * prompt, binds a phone, sets its password and skips the photo into the main tabs; the same
 * account, now with a phone, later logs straight in. Each login connects the IM, logout ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends StartFlow.LoggedOut {

    @Test
    public void weixinLoginMakesAnAccountBindsAPhoneAndEntersTheTabs() throws Exception {
        StartFlow.launch();
        Activity login = next(LoginActivity.class);
        click(login, R.id.iv_login_weixin);
        waitForStart();
        Activity verify = next(ThirdVerificationActivity.class);
        String userId = UserSession.getInstance().userId;
        assertFalse(TextUtils.isEmpty(userId));
        assertNotNull(LocalServer.state().users.get(userId));
        awaitOnLogin(userId);

        click(verify, R.id.tv_third_bind_phone);
        Activity bind = next(PhoneBindActivity.class);
        type(bind, R.id.et_phone_number, "13600000001");
        click(bind, R.id.tv_phone_get_code);
        waitFor("the SMS code", () -> SignInArea.lastCode("13600000001") != null);
        type(bind, R.id.et_phone_code, SignInArea.lastCode("13600000001"));
        click(bind, R.id.tv_phone_next);
        waitForStart();
        Activity password = next(UserSetPasswordActivity.class);
        type(password, R.id.et_set_password, "abc123");
        type(password, R.id.et_set_password_confirm, "abc123");
        click(password, R.id.tv_set_password_submit);
        waitForStart();
        Activity photo = next(RegisterPhotoActivity.class);
        click(photo, R.id.tv_register_photo_skip);
        Activity tabs = next(MainActivity.class);
        assertEquals("13600000001", LocalServer.state().users.get(userId).userPhone);

        click(tabs, R.id.main_mine_logout);
        Activity again = next(LoginActivity.class);
        assertFalse(imConnectedAs(null));
        // logged in again with WeChat: the same account, with a phone now, goes straight to the tabs
        click(again, R.id.iv_login_weixin);
        waitForStart();
        next(MainActivity.class);
        assertEquals(userId, UserSession.getInstance().userId);
        awaitOnLogin(userId);
    }
}
