/*
 * Fetches the version info on an IO thread and, back on the main thread, shows an update dialog
 * only when the reply's result is 0, the activity is not finishing and the server's versionCode is
 * above this build's. show copies title, description and url into the dialog arguments; force
 * equal to 1 picks the forced dialog, anything else the optional one, both under the fragment tag
 * "update". Request errors are only logged, so the user sees nothing.
 */
package com.android.lesdo.update;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.lesdo.AppConfig;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.util.LogUtil2;
import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server for the newest version; when it is newer than this build, offers it: a forced update
 * (UpdateForceDialog, "update" downloads it with DownloadService) or an optional one (UpdateDialog).
 */
public class UpdateChecker {
    private static final String TAG = UpdateChecker.class.getSimpleName();

    public static void checkForDialog(final FragmentActivity activity, String from) {
        RetrofitService.Companion.getInstance().getApi().versionInfo(new BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(version -> {
                    // For example, a server versionCode of 12 against a build of 11 shows a
                    // dialog, while 11 or lower shows none.
                    if (version.get("result").getAsInt() == 0 && !activity.isFinishing()
                            && version.get("versionCode").getAsInt() > AppConfig.VERSION_CODE) {
                        show(activity, version);
                    }
                }, e -> LogUtil2.e(TAG, "version info: " + e));
    }

    private static String text(JsonObject version, String key) {
        return version.has(key) ? version.get(key).getAsString() : "";
    }

    private static void show(final FragmentActivity activity, final JsonObject version) {
        Bundle args = new Bundle();
        args.putString("title", text(version, "title"));
        args.putString("description", text(version, "description"));
        args.putString("url", text(version, "url"));
        // A missing force field or any value other than 1 gives the optional dialog.
        if (version.has("force") && version.get("force").getAsInt() == 1) {
            UpdateForceDialog dialog = new UpdateForceDialog();
            dialog.setArguments(args);
            // With cancelable false, neither the back key nor a tap outside dismisses the forced
            // dialog.
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "update");
        } else {
            UpdateDialog dialog = new UpdateDialog();
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), "update");
        }
    }
}
