package com.android.lesdo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.server.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * "Starts the program": finds the launcher activity from the manifest, launches it under
 * Robolectric and prints its screen. Not matched by surefire's default includes; run with
 * mvn -q test -Dtest=AppStarter
 */
@RunWith(RobolectricTestRunner.class)
public class AppStarter {

    /** The app's server is the local replacement; it starts before the Application does. */
    @BeforeClass
    public static void startServer() {
        System.out.println("Local server replacement at " + LocalServer.start());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host installs no content provider of the manifest: install the HTTP inspector's (ApiClient records into it).
        org.robolectric.Robolectric.setupContentProvider(
                com.readystatesoftware.chuck.internal.data.ChuckContentProvider.class, "com.lesdo.sns.playstore.chuck.provider");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("No launcher activity yet: the manifest of " + app.getPackageName()
                    + " names none (com.android.lesdo.activity.MainActivity is still missing).");
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + launch.getComponent().getClassName()
                    + " is named in the manifest but not built yet (see the README's list of files left out).");
            return;
        }
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("Started " + cls.getName() + " (package " + app.getPackageName() + ")");
        // a launcher that forwards (logged out: MainActivity hands over to the login screen) is followed
        Intent next;
        while (activity.isFinishing() && (next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("... which started " + cls.getName());
        }
        dump(activity.getWindow().getDecorView(), 0);
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
