/*
 * Starts the local server once, then runs DownloadZIPFileService's intent handler directly on an
 * intent that carries the URL PayArea gives for gift_anim.zip. The test then reads the unpacked
 * entry gift_anim/rose.json from the CacheDirHelper download directory.
 */
package com.android.lesdo.service;

import android.content.Intent;

import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.PayArea;
import com.android.lesdo.update.CacheDirHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A resource zip pack is downloaded from the server's download host and unpacked beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipPackDownloadTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; the service fetches the zip from it.
        LocalServer.start();
    }

    @Test
    public void zipPackIsDownloadedAndUnpacked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadZIPFileService.class)
                .putExtra(DownloadZIPFileService.DOWNLOAD_URL_KEY, PayArea.fileUrl("gift_anim.zip"));
        DownloadZIPFileService service = Robolectric.buildService(DownloadZIPFileService.class, intent).create().get();
        // The assertions right after this call rely on the download and the unpack having finished
        // by the time it returns.
        service.onHandleIntent(intent);
        File rose = new File(CacheDirHelper.getDownloadDir(service), "gift_anim/rose.json");
        assertTrue(rose.exists());
        // The served entry holds its own relative path as its text, so this one check proves both
        // that it is the right entry and that its bytes arrived unchanged.
        assertEquals("gift_anim/rose.json", new String(Files.readAllBytes(rose.toPath()), StandardCharsets.UTF_8));
    }
}
