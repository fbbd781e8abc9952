package com.android.lesdo.activity;

import static com.android.lesdo.activity.StartFlow.click;
import static com.android.lesdo.activity.StartFlow.next;
import static com.android.lesdo.activity.StartFlow.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lesdo.R;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Third-party login (WeChat through the sign-in stand-in): a new account goes through the phone
 * prompt and the photo step into the main tabs; the same account later logs straight in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends StartFlow.LoggedOut {

    @Test
    public void weixinLoginMakesAnAccountAndEntersTheTabs() throws Exception {
        StartFlow.launch();
        Activity login = next(LoginActivity.class);
        click(login, R.id.iv_login_weixin);
        waitForStart();
        Activity verify = next(ThirdVerificationActivity.class);
        String userId = UserSession.getInstance().userId;
        assertFalse(TextUtils.isEmpty(userId));
        assertNotNull(LocalServer.state().users.get(userId));

        click(verify, R.id.tv_third_skip);
        Activity photo = next(RegisterPhotoActivity.class);
        click(photo, R.id.tv_register_photo_skip);
        Activity tabs = next(MainActivity.class);
        assertFalse(tabs.isFinishing());

        // logged out and in again with WeChat: the same account, asked to bind a phone
        click(tabs, R.id.main_mine_logout);
        Activity again = next(LoginActivity.class);
        click(again, R.id.iv_login_weixin);
        waitForStart();
        next(ThirdVerificationActivity.class);
        assertEquals(userId, UserSession.getInstance().userId);
    }
}
