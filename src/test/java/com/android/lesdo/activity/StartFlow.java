package com.android.lesdo.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.Md5Util;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * What the start/account tests share: the server, launching what the app started, typing, and
 * waiting for replies that arrive through the main looper.
 */
final class StartFlow {

    private StartFlow() {
    }

    static void server() {
        LocalServer.start();
    }

    /**
     * ApiClient's HTTP inspector (Chuck) writes to its content provider; Robolectric does not install
     * the manifest's providers, so each test's application gets it here.
     */
    static void chuck() {
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.lesdo.sns.playstore.chuck.provider");
    }

    /** A user registered on the server, as the register screens would leave one. */
    static User user(String phone, String password) {
        User user = LocalServer.state().newUser();
        user.userPhone = phone;
        user.areaCode = "86";
        user.password = Md5Util.md5Hex(password);
        return user;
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
    static Activity next(Class<? extends Activity> expected) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started, expected " + expected.getSimpleName(), intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return start(intent);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
