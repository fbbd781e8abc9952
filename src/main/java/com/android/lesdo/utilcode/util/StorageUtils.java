package com.android.lesdo.utilcode.util;

import android.os.Environment;

import com.dorrotro.android.data.Application;

import java.io.File;

public class StorageUtils {

    /** The shared storage root when it is mounted, else the app's files folder. */
    public static File getSdcardDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return Application.getInstance().getFilesDir();
    }
}
