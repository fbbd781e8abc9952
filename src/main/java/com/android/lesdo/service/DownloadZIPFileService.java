/*
 * Background worker that downloads one zip file given by a URL extra, saves it in the app's
 * download directory and extracts it, showing progress in one notification. onHandleIntent runs on
 * the IntentService worker thread and sets up the notification fields that updateDownloadProgress
 * and updateUnzipProgress reuse, so those helpers need it to have run first. unzipFile checks each
 * entry with isInsideDir before extracting it, and onDestroy removes the notification when the
 * service ends.
 */
package com.android.lesdo.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.android.lesdo.R;
import com.android.lesdo.update.CacheDirHelper;
import com.android.lesdo.utilcode.util.LogUtils;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.exception.ZipException;

/**
 * 后台下载zip文件
 */
@NBSInstrumented
public class DownloadZIPFileService extends IntentService {

  public static final String DOWNLOAD_URL_KEY = "download_url";
  private static final String TAG = DownloadZIPFileService.class.getSimpleName();
  private static final int BUFFER_SIZE = 10 * 1024;
  /**
   * One id is shared by the download and unzip stages, so each update replaces the previous
   * notification.
   */
  private static final int NOTIFICATION_ID = 4097;

  private NotificationManager notificationManager;
  private NotificationCompat.Builder notificationBuilder;

  public DownloadZIPFileService() {
    super(DownloadZIPFileService.class.getSimpleName());
  }

  @Override public void onCreate() {
    super.onCreate();
    LogUtils.i(TAG, "onCreate");
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    LogUtils.i(TAG, "onStartCommand");
    return super.onStartCommand(intent, flags, startId);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    LogUtils.i(TAG, "onDestroy");
    // Still null if the service is destroyed before any intent was handled.
    if (null != notificationManager) {
      notificationManager.cancel(NOTIFICATION_ID);
    }
  }

  @Override protected void onHandleIntent(Intent intent) {
    LogUtils.i(TAG, "onHandleIntent");
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    notificationBuilder = new NotificationCompat.Builder(this);
    String titleProduction = getString(R.string.production_title);
    int smallIcon = getApplicationInfo().icon;
    notificationBuilder.setContentTitle(titleProduction).setSmallIcon(smallIcon);

    // A missing extra gives null, and new URL(null) then throws into the catch below, so nothing
    // is downloaded.
    String downloadUrl = intent.getStringExtra(DOWNLOAD_URL_KEY);

    HttpURLConnection connection = null;
    InputStream is = null;
    FileOutputStream fos = null;
    try {
      URL url = new URL(downloadUrl);
      connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
      connection.setRequestMethod("GET");
      connection.setDoOutput(false);
      connection.setConnectTimeout(10000); //设置连接超时时间
      connection.setReadTimeout(10000);//设置读取超时时间
      connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
      connection.setRequestProperty("Charset", "UTF-8");
      // Identity encoding keeps the body uncompressed so the content length matches the bytes
      // read.
      connection.setRequestProperty("Accept-Encoding", "identity");
      connection.connect();
      // 文件总长度
      long fileLength = connection.getContentLength();
      is = connection.getInputStream();

      // Named after the last path segment of the URL, e.g. a URL ending in /pkg/res.zip saves as
      // res.zip; any query string stays in the name.
      File saveFile =
        new File(CacheDirHelper.getDownloadDir(this), downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1,
          downloadUrl.length()));

      fos = new FileOutputStream(saveFile);

      int currProgress = 0;
      long offset = 0;
      byte[] buffer = new byte[BUFFER_SIZE];
      int length;
      while ((length = is.read(buffer)) != -1) {
        offset += length;
        fos.write(buffer, 0, length);
        // Percent of the known length, e.g. 5120 of 10240 bytes gives 50; getContentLength returns
        // -1 when the length is unknown, which pins progress at 0.
        int progress = fileLength > 0 ? (int) ((offset * 100) / fileLength) : 0;
        // Posts only when the whole percent changes, so a large file gives at most about 100
        // updates, and 0 stays silent because currProgress starts at 0.
        if (progress != currProgress) {
          updateDownloadProgress(progress);
        }
        currProgress = progress;
      }
      notificationBuilder.setContentText(getString(R.string.download_success))
          .setProgress(0, 0, false);

      // 下载完成后，解压zip文件
        String name1 = saveFile.getName();
        // A name without a dot gives -1 here, so substring throws and the outer catch logs it.
        int i = name1.lastIndexOf(".");
        String substring = name1.substring(0, i);
        // Folder named after the file minus its extension, e.g. res for res.zip; unzipFile is then
        // given this folder's parent, the download directory, as the target.
        File zipfile = new File(saveFile.getParent(), substring);
        if (!zipfile.exists()){
          if (!zipfile.mkdirs()){
            LogUtils.i(TAG,"mkdirs false");
          }
        }
        unzipFile(saveFile.getPath(),zipfile.getParent());

    } catch (Exception e) {
      // Failures such as bad URLs or I/O errors end here; the streams are still closed in finally.
      Log.e(TAG, "download apk file error", e);
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }
  }

  /**
   * Each call rebuilds and reposts the notification under the shared id, using the manager and
   * builder set in onHandleIntent.
   */
  private void updateDownloadProgress(int progress) {
    notificationBuilder.setContentText(getString(R.string.download_progress, progress))
        .setProgress(100, progress, false);
    PendingIntent pendingintent =
        PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
    notificationBuilder.setContentIntent(pendingintent);
    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
  }

  private void updateUnzipProgress(int progress) {
    notificationBuilder.setContentText(getString(R.string.un_zip_progress, progress))
            .setProgress(100, progress, false);
    PendingIntent pendingintent =
            PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
    notificationBuilder.setContentIntent(pendingintent);
    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
  }

  /**
   * Unzip a zip file.
   *
   * @param zipFile Full path of the zip file you'd like to unzip.
   * @param location Full path of the directory you'd like to unzip to.
   */
  public void unzipFile(String zipFile, String location) {

    // Empty paths or a missing file return silently, without a toast.
    if (TextUtils.isEmpty(zipFile) || TextUtils.isEmpty(location)) {
      return;
    }
    if (!new File(zipFile).exists()) {
      return;
    }
    try {
      ZipFile zipFiles = new ZipFile(zipFile);
      // Entry names are decoded as GBK so non-ASCII names in archives written with that encoding
      // come out right.
      zipFiles.setFileNameCharset("GBK");    // 设置文件名编码
      if (!zipFiles.isValidZipFile()) {         // 检查文件是否合法
        throw new ZipException("文件不合法!");
      }
      File zipDir = new File(location);

      if (!zipDir.exists()) {
        zipDir.mkdir();
      }

      updateUnzipProgress(0);
      List<FileHeader> headerList = zipFiles.getFileHeaders();
      int fileSize = headerList.size();
      // Progress divides by the header count taken once, e.g. 4 entries report 25, 50, 75 and 100.
      for (int i = 0; i < zipFiles.getFileHeaders().size(); i++) {
        FileHeader zipHeader = (FileHeader) zipFiles.getFileHeaders().get(i);
        // An entry whose resolved path leaves the target directory aborts the rest of the
        // extraction.
        if (!isInsideDir(zipDir, zipHeader.getFileName())) {
          throw new ZipException("文件路径不合法!");
        }
        zipFiles.extractFile(zipHeader, location);
        updateUnzipProgress(100 * (i + 1) / fileSize);
      }
      updateUnzipProgress(100);
    } catch (ZipException e) {
      ThrowableExtension.printStackTrace(e);
      ToastUtil.show("解压失败～");
    }
  }

  /**
   * Compares canonical paths so .. segments and links are resolved, e.g. base /d/dl with entry
   * ../x resolves to /d/x and fails. The trailing separator stops a sibling such as /d/dl2 from
   * passing as inside /d/dl; the base itself counts as inside, and an I/O error counts as outside.
   */
  private static boolean isInsideDir(File dir, String entryName) {
    try {
      String base = dir.getCanonicalPath();
      String target = new File(dir, entryName).getCanonicalPath();
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return target.equals(base) || target.startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }
}
