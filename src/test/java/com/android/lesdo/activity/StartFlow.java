package com.android.lesdo.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.zego.ZegoApiManager;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.Md5Util;
import com.android.lesdo.util.UserSession;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.IMServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the server, a signed-in user, launching what the app started, typing, and
 * waiting for replies that arrive through the main looper.
 */
public final class StartFlow {

    private StartFlow() {
    }

    public static void server() {
        LocalServer.start();
    }

    /** A new user of the server, signed in on this device (with Chuck's provider installed). */
    public static User signedIn() {
        chuck();
        return signIn(LocalServer.state().newUser());
    }

    /** The same, with the given name. */
    public static User signedIn(String name) {
        chuck();
        User user = LocalServer.state().newUser();
        user.name = name;
        return signIn(user);
    }

    /** The session of the given user, as login leaves it. */
    public static User signIn(User someone) {
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.userId = someone.userID;
        session.token = someone.token != null ? someone.token : LocalServer.state().newToken(someone);
        session.name = someone.name;
        session.deviceId = "device-1";
        return someone;
    }

    /** A new user of the server with this name, logged in as a user does (see loginFromLauncher). */
    public static MainActivity loggedIn(String name) throws Exception {
        User user = LocalServer.state().newUser();
        user.name = name;
        return loginFromLauncher(user);
    }

    /**
     * Waits for a login's background work (Application.onLogin): the IM connected as the user and
     * the video SDK set up, so that no reply to it lands after the session has ended.
     */
    public static void awaitOnLogin(String userId) throws InterruptedException {
        await(() -> imConnectedAs(userId) && ZegoApiManager.getInstance().getZegoAvConfig() != null);
    }

    /** Whether the app's IM client is connected, as the given user (null: as anyone). */
    public static boolean imConnectedAs(String userId) {
        RongIMClient im = RongIMClient.getInstance();
        return im.getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && (userId == null || userId.equals(im.getCurrentUserId()));
    }

    /** What another user's device, in the given chat room through the IM hub, hears: the content of each message that reaches her. */
    public static List<MessageContent> hears(String userId, String roomId) {
        List<MessageContent> heard = new CopyOnWriteArrayList<>();
        IMServer.addPeer(userId, (message, left) -> heard.add(message.getContent()));
        IMServer.joinRoom(userId, roomId);
        return heard;
    }

    /** A stored session would connect the next test's app as this user; remembered taps would drop the next test's. */
    public static void forgetSession() {
        UserSession.getInstance(RuntimeEnvironment.getApplication()).userId = null;
        // NoMultiClickListener drops a tap on a view id tapped in the last 2 s, in any test
        org.robolectric.util.ReflectionHelpers.<android.util.SparseArray<?>>getStaticField(
                com.android.lesdo.view.NoMultiClickListener.class, "lastClickViewArray").clear();
    }

    /** The tests of the logged-out start: each test starts and ends logged out, so no session outlives its test's application. */
    public abstract static class LoggedOut {

        @BeforeClass
        public static void server() {
            StartFlow.server();
        }

        @Before
        @After
        public void loggedOut() {
            UserSession.getInstance(RuntimeEnvironment.getApplication()).clearUser();
            chuck();
        }
    }

    /**
     * ApiClient's HTTP inspector (Chuck) writes to its content provider; Robolectric does not install
     * the manifest's providers, so each test's application gets it here.
     */
    public static void chuck() {
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.lesdo.sns.playstore.chuck.provider");
    }

    /** A user registered on the server, as the register screens would leave one. */
    public static User user(String phone, String password) {
        User user = LocalServer.state().newUser();
        user.userPhone = phone;
        user.areaCode = "86";
        user.password = Md5Util.md5Hex(password);
        return user;
    }

    /**
     * The user opens the app logged out and logs in as a user does: the launcher, the login screen with his phone and
     * password (given him here), then the main tabs, which are returned.
     */
    public static MainActivity loginFromLauncher(User user) throws Exception {
        user.userPhone = String.valueOf(13900000000L + Long.parseLong(user.userID));
        user.areaCode = "86";
        user.password = Md5Util.md5Hex("secret");
        return loginFromLauncher(user.userPhone, "secret");
    }

    /** The launcher, started as the system does. */
    static Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launch);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started, checked to be of the given class, and started. */
    public static Activity next(Class<? extends Activity> expected) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started, expected " + expected.getSimpleName(), intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return start(intent);
    }

    /**
     * From the launcher through the login screen, phone and password typed there: the main tabs,
     * once the login's background work is done.
     */
    public static MainActivity loginFromLauncher(String phone, String password) throws Exception {
        chuck();
        forgetSession();
        launch();
        Activity login = next(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
        waitForStart();
        MainActivity tabs = (MainActivity) next(MainActivity.class);
        awaitOnLogin(UserSession.getInstance(RuntimeEnvironment.getApplication()).userId);
        return tabs;
    }

    /** The page of a main tab, opened by tapping the tab's button. */
    public static Activity tab(Activity tabs, int button) throws Exception {
        click(tabs, button);
        TabHost host = ((MainActivity) tabs).getTabHost();
        return start(shadowOf(shadowOf(host).getSpecByTag(host.getCurrentTabTag())).getContentAsIntent());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A command sent on the legacy stack (ApiClient); the server's reply once it has come back. */
    public static String post(String command, String url) throws Exception {
        final AtomicReference<String> reply = new AtomicReference<>();
        Context app = RuntimeEnvironment.getApplication();
        ApiClient.getInstance(app).postCommand(command, url, new ResponseHandler(app) {
            @Override
            public void onSuccess(String content) {
                reply.set(content);
            }
        });
        await(() -> reply.get() != null);
        return reply.get();
    }

    /** Runs the main looper until the condition holds, for 30 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper until the condition holds (a server reply has been handled). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what + " (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
    }

    /** Waits until the app starts another activity. */
    static void waitForStart() throws Exception {
        waitFor("a screen to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }
}
