/*
 * Checks and requests Android runtime permissions in fixed groups. The has methods call
 * ContextCompat.checkSelfPermission for each permission in a group and report true only when all
 * of them are granted. The get methods return the permission name arrays that the request methods
 * pass to the object built by getRxPermissions, with results delivered to Action1 subscribers.
 * Request outcomes are only logged or shown as a toast, and nothing is returned to the caller.
 */
package com.android.lesdo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.android.lesdo.utilcode.util.ToastUtil;

import rx.functions.Action1;

public class PermissionUtils {

    /**
     * Builds a new object for the given activity on every call. Nothing is cached here.
     */
    public static com.c.a.d getRxPermissions(Activity activity) {
        return new com.c.a.d(activity);
    }

    /**
     * Requires both read and write external storage. The && chain stops at the first permission
     * that is not granted.
     */
    public static Boolean hasStoragePermissions(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Checks read storage and phone state. Write storage is not part of this group.
     */
    public static Boolean hasStorageAndPhoneStatePermissions(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Requires four grants: read storage, phone state, camera and audio recording.
     * WRITE_EXTERNAL_STORAGE, which getAllBasicPermissions lists, is not checked here.
     */
    public static Boolean hasBasicPermissions(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Requires read storage, write storage and audio recording.
     */
    public static Boolean hasStorageAndAudioPermissions(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static Boolean hasPhoneStatePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Passes the storage and camera array to method c and subscribes with a Boolean callback that
     * forwards each emitted value to onResult.
     */
    public static void requestStorageAndCamera(Activity activity) {
        getRxPermissions(activity)
                .c(getStorageAndCameraPermissions())
                .subscribe(new Action1<Boolean>() {

                        @Override
                        public void call(Boolean aBoolean) {
                            onResult(aBoolean);
                        }

                        public void onResult(Boolean isAgree) {
                            if (isAgree) {
                            }
                        }
                    });
    }

    /**
     * This is an instance method, unlike the other request methods, so callers need a
     * PermissionUtils object. Each value emitted after calling d takes one of three branches. If
     * field b is true, it is logged as granted. If field c is true, it is logged as needing more
     * explanation. Otherwise a toast asks the user to set permission a by hand, and the denial is
     * logged.
     */
    public void requestStorageAndCameraEach(Activity activity) {
        getRxPermissions(activity)
                .d(getStorageAndCameraPermissions())
                .subscribe(new Action1<com.c.a.b_2>() {

                        @Override
                        public void call(com.c.a.b_2 permission) {
                            handlePermission(permission);
                        }

                        public void handlePermission(com.c.a.b_2 permission) {
                            if (permission.b) {
                                // `permission.name` is granted !
                                android.util.Log.d("permissions", permission.a + " is granted.");
                            } else if (permission.c) {
                                // Denied permission without ask never again
                                android.util.Log.d("permissions", permission.a + " is denied. More info should be provided.");
                            } else {
                                // Denied permission with ask never again
                                // Need to go to the settings
                                ToastUtil.show("请手动配置" + permission.a + "权限");
                                android.util.Log.d("permissions", permission.a + " is denied.");
                            }
                        }
                    });
    }

    /**
     * Applies the same three-way handling as requestStorageAndCameraEach to the phone state and
     * write storage pair. This one is static.
     */
    public static void requestPhoneAndStorageEach(Activity activity) {
        getRxPermissions(activity)
                .d(getPhoneAndStoragePermissions())
                .subscribe(new Action1<com.c.a.b_2>() {

                        @Override
                        public void call(com.c.a.b_2 permission) {
                            handlePermission(permission);
                        }

                        public void handlePermission(com.c.a.b_2 permission) {
                            if (permission.b) {
                                // `permission.name` is granted !
                                android.util.Log.d("permissions", permission.a + " is granted.");
                            } else if (permission.c) {
                                // Denied permission without ask never again
                                android.util.Log.d("permissions", permission.a + " is denied. More info should be provided.");
                            } else {
                                // Denied permission with ask never again
                                // Need to go to the settings
                                ToastUtil.show("请手动配置" + permission.a + "权限");
                                android.util.Log.d("permissions", permission.a + " is denied.");
                            }
                        }
                    });
    }

    /**
     * Each getter builds a new array on every call, so a caller can modify the result without
     * affecting other callers.
     */
    @NonNull
    public static String[] getLocationPhoneOverlayPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.SYSTEM_ALERT_WINDOW
        };
    }

    /**
     * Holds read storage and camera only. Both storage-and-camera request methods use it.
     */
    @NonNull
    public static String[] getStorageAndCameraPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };
    }

    @NonNull
    public static String[] getPhoneStatePermissions() {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
        };
    }

    /**
     * Holds phone state with write storage, not read storage. requestPhoneAndStorageEach requests
     * this pair.
     */
    @NonNull
    public static String[] getPhoneAndStoragePermissions() {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    /**
     * Lists five permissions, one more than hasBasicPermissions checks.
     */
    @NonNull
    public static String[] getAllBasicPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
    }

    @NonNull
    public static String[] getOverlayPermissions() {
        return new String[]{
                Manifest.permission.SYSTEM_ALERT_WINDOW
        };
    }

    /**
     * Matches the pair that hasStoragePermissions checks.
     */
    @NonNull
    public static String[] getStoragePermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

}
