package com.android.lesdo.update;

import android.content.Context;

import java.io.File;

/**
 * The app's own directories for downloads (APKs, resource zips) and for unpacked cache files.
 */
public class CacheDirHelper {

    public static File getDownloadDir(Context context) {
        return dir(context.getExternalFilesDir(null), context, "download");
    }

    public static File getCacheDir(Context context) {
        return dir(context.getExternalCacheDir(), context, "cache");
    }

    private static File dir(File external, Context context, String name) {
        File base = external != null ? external : context.getFilesDir();
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
