/*
 * Downloads an update APK named by the intent's url extra and then offers it for install, showing
 * progress in one notification with id 0. As an IntentService, it runs onHandleIntent on a worker
 * thread for one start request at a time, and that method rebuilds the notification fields that
 * updateProgress relies on. The file is streamed into the CacheDirHelper download directory. On
 * API 24 and later it is opened through a FileProvider content Uri; earlier versions get a
 * notification that starts the install when tapped.
 */
package com.android.lesdo.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.android.lesdo.R;
import com.android.lesdo.util.LogUtil2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@NBSInstrumented
public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";

    private static final int BUFFER_SIZE = 10 * 1024;

    private NotificationManager notificationManager;

    private NotificationCompat.Builder notificationBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil2.log(TAG, "onCreate");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil2.log(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil2.log(TAG, "onHandleIntent");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(this);
        String title = getString(R.string.production_title);
        int icon = getApplicationInfo().icon;
        notificationBuilder.setContentTitle(title)
                .setSmallIcon(icon);
        // There is no null check here: a missing url extra makes new URL throw, and the catch
        // below logs it.
        String downloadUrl = intent.getStringExtra("url");

        HttpURLConnection urlConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            URL url = new URL(downloadUrl);
            urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive"); // keep connection
            urlConnection.setRequestProperty("Charset", "UTF-8");
            // Asks for no compression so that getContentLength reports the real byte count used
            // for the percentage.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");

            urlConnection.connect();

            // This is -1 when the server sends no length, which keeps the percentage at 0 below.
            long bytesTotal = urlConnection.getContentLength();
            long bytesRead = 0;

            is = urlConnection.getInputStream();
            File pkgDir = CacheDirHelper.getDownloadDir(this);
            // Takes the text after the last slash as the file name. For example, a url ending in
            // /files/app.apk saves app.apk in pkgDir and overwrites any file with that name.
            String apkFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1,
                    downloadUrl.length());
            file = new File(pkgDir, apkFileName);
            fos = new FileOutputStream(file);

            byte[] buffer = new byte[BUFFER_SIZE];
            int bufferLength = 0;
            int progress = 0;
            while ((bufferLength = is.read(buffer)) != -1) {
                bytesRead += bufferLength;
                fos.write(buffer, 0, bufferLength);
                // Computes an integer percent; for example, 5,242,880 of 10,485,760 bytes gives
                // 50. The multiplication is done in long, so large files do not overflow.
                int newProgess = bytesTotal > 0 ? (int) (bytesRead * 100 / bytesTotal) : 0;
                // Posts only when the percent changes, so about 100 updates go out at most instead
                // of one per 10 KB read.
                if (newProgess != progress) {
                    progress = newProgess;
                    updateProgress(progress);
                }
            }

            notificationBuilder.setContentText(getString(R.string.download_success))
                    .setProgress(0, 0, false);

            // API 24 and later reject file Uris passed to other apps, so this branch uses the
            // content Uri from installApk and starts the installer at once.
            if (Build.VERSION.SDK_INT >= 24) {
                String apkFilePath = file.getPath();
                installApk(apkFilePath);
            } else {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                // Makes the file readable by other users so that the installer can open it through
                // the file Uri.
                String[] command = {"chmod", "644", file.toString()};
                ProcessBuilder builder = new ProcessBuilder(command);
                builder.start();
                intent1.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                PendingIntent pi = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(pi);
                Notification notification = notificationBuilder.build();
                // Replaces all flags, so tapping the notification removes it.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(0, notification);
            }

        } catch (Exception e) {
            Log.e(TAG, "download apk file error", e);
            // Removes the progress notification and deletes the partial file so that no broken APK
            // is left to install.
            if (notificationManager != null) {
                notificationManager.cancel(0);
            }
            if (file != null) {
                file.delete();
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Expects onHandleIntent to have set notificationManager and notificationBuilder. It reposts
     * id 0 so that the same notification is updated in place.
     */
    private void updateProgress(int progress) {
        notificationBuilder.setContentText(getString(R.string.download_progress, progress))
                .setProgress(100, progress, false);
        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(),
                PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pi);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because a Service, not an Activity, starts the installer.
     * The authority must match a provider declared as the package name plus .fileProvider.
     */
    private void installApk(String filePath) {
        Uri apkUri = FileProvider.getUriForFile(this,
                getPackageName() + ".fileProvider",
                new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

}
