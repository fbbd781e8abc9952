/*
 * Drives UpdateChecker against the local server on a bare FragmentActivity, then presses the
 * positive button of the dialog tagged "update". One test runs the DownloadService it starts and
 * compares the saved file's text with the served package. The other recreates the activity before
 * confirming, then checks that the restored dialog still starts the download. The helper offered
 * polls the main looper, because the dialog only appears after the check has had its answer.
 */
package com.android.lesdo.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.android.lesdo.server.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server offers a newer version and the forced-update dialog downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment dialog = offered(activity);
        // Idling runs the pending fragment work, so getDialog below has an AlertDialog whose
        // button can be clicked.
        shadowOf(Looper.getMainLooper()).idle();

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records a started service and does not run it, so the test takes the
        // recorded intent and runs the service itself.
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());

        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        service.onHandleIntent(download);
        String url = download.getStringExtra("url");
        // The file is named after the last path segment of the URL extra: a URL ending in
        // "/files/lesdo.apk" gives "lesdo.apk" inside the download directory.
        File apk = new File(CacheDirHelper.getDownloadDir(service), url.substring(url.lastIndexOf('/') + 1));
        assertEquals("lesdo update package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void forcedUpdateStillDownloadsAfterTheScreenIsRecreated() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        offered(screen.get());
        // Recreation builds a new activity, and its fragment manager restores the dialog under the
        // same tag. The dialog is therefore looked up again from the new activity rather than
        // taken from offered's result.
        screen.recreate();   // the phone is turned
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("update");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(screen.get()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
    }

    /** Runs the update check on the screen and waits for the dialog that it offers. */
    private static DialogFragment offered(FragmentActivity activity) throws InterruptedException {
        UpdateChecker.checkForDialog(activity, "");
        DialogFragment dialog = null;
        // The loop makes at most 500 rounds of 20 ms sleeps, so it waits about ten seconds in all.
        // Each round idles the main looper, so work posted back from the check can add the dialog.
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update");
            Thread.sleep(20);
        }
        assertNotNull(dialog);
        return dialog;
    }
}
