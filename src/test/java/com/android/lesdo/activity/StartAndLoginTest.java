/*
 * Checks starting the app and logging in against the local server, each test beginning and ending
 * logged out through LoggedOut. A full login from the launcher is followed by a second launch and
 * a logout, whose effects on the IM, the push alias and the server session are awaited. Login
 * failures must show the app's or the server's message as a toast without starting anything. A
 * stored session with a tab named in the intent opens that tab directly.
 */
package com.android.lesdo.activity;

import static com.android.lesdo.activity.StartFlow.click;
import static com.android.lesdo.activity.StartFlow.next;
import static com.android.lesdo.activity.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.android.lesdo.R;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.UserSession;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening the app logged out and logged in; logging in with phone and password and out again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends StartFlow.LoggedOut {

    @Test
    public void loginThenLogout() throws Exception {
        // the launcher hands over to the login screen; the login connects the IM and adds the push alias
        Activity tabs = StartFlow.loggedIn("小林");
        User user = LocalServer.state().users.get(UserSession.getInstance().userId);
        // The session must hold the very token the server issued for this user.
        assertEquals(user.token, UserSession.getInstance().token);
        PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        // The alias is added in the background, so it is awaited rather than asserted.
        StartFlow.await(() -> push.hasAlias(user.userID, "lesdo"));
        // opened again, the app stays on the tabs
        Activity again = StartFlow.launch();
        // The launcher activity is the tab activity itself: with a session stored it stays open on
        // tab ZERO instead of handing over to login.
        assertFalse(again.isFinishing());
        assertEquals("ZERO", ((MainActivity) again).getTabHost().getCurrentTabTag());

        click(tabs, R.id.main_mine_logout);
        next(LoginActivity.class);
        // Logout leaves an empty user id, not null, and no IM connection for any user.
        assertTrue(UserSession.getInstance().userId.isEmpty());
        assertFalse(StartFlow.imConnectedAs(null));
        StartFlow.await(() -> !push.hasAlias(user.userID, "lesdo"));
        // The server drops the session asynchronously, so the test waits until the stored user has
        // no token.
        StartFlow.waitFor("the server to drop the session", () -> user.token == null);
    }

    @Test
    public void wrongPasswordAndEmptyFieldGetTheAppsMessage() throws Exception {
        StartFlow.user("13800000002", "secret2");
        Activity login = StartFlow.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.et_login_phone, "13800000002");
        click(login, R.id.btn_login);
        // An empty password is refused right after the click, with no wait for a reply.
        assertEquals(login.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_password, "wrong");
        click(login, R.id.btn_login);
        // The wrong password is refused by the server, whose own reason is shown, and no screen
        // starts.
        StartFlow.waitFor("the server's reason", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loggedInStartOpensTheTabAskedFor() throws Exception {
        User user = StartFlow.user("13800000003", "secret3");
        UserSession session = UserSession.getInstance();
        session.userId = user.userID;
        session.token = "t";
        // The session is saved as a login would leave it, so MainActivity starts logged in.
        session.saveUser();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("where_to_go", "THREE").putExtra("tag", 3);
        Activity tabs = StartFlow.start(intent);
        assertEquals("THREE", ((MainActivity) tabs).getTabHost().getCurrentTabTag());
        // Opening tab THREE also checks the messages button and hides the mine content.
        assertTrue(((RadioButton) tabs.findViewById(R.id.main_tab_messages)).isChecked());
        assertEquals(View.GONE, tabs.findViewById(R.id.main_content_mine).getVisibility());
        Intent page = shadowOf(shadowOf(((MainActivity) tabs).getTabHost()).getSpecByTag("THREE")).getContentAsIntent();
        assertEquals("com.easemob.chatuidemo.activity.ChatAllHistoryActivity", page.getComponent().getClassName());

        // Tapping live switches the host's current tag to TWO at once.
        click(tabs, R.id.main_tab_live);
        assertEquals("TWO", ((MainActivity) tabs).getTabHost().getCurrentTabTag());
    }
}
