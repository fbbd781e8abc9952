/*
 * Shows a view as a toast-like overlay window that is attached to the WindowManager and then
 * removed after two or three seconds. The factory methods either take a ready view or inflate one
 * from a layout. The constructor resolves the WindowManager and builds the window parameters once.
 * show2 then either prompts for overlay permission or adds the view. It schedules the removal on a
 * shared scheduler thread, and the removal itself runs on the UI thread and clears the attached
 * flag.
 */
package com.android.lesdo.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.NetworkUtil;
import com.dorrotro.android.data.Application;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FloatWindow {

    public static final boolean ENABLED = true;

    public static final boolean DISABLED = false;

    private static final String MANUFACTURER_XIAOMI = "Xiaomi";

    private static final String MANUFACTURER_VIVO = "vivo";

    public int offsetX;

    public int offsetY;

    /**
     * When 0, the window sits 225dp from the centre; any other value centres it exactly.
     */
    public int position;

    private View view;

    private Context context;

    private LinearLayout layout;

    private Toast toast;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Set before addView and cleared only after removeView, so show2 adds the view at most once
     * per display cycle.
     */
    private boolean attached;

    /**
     * Selects the removal delay: true for 3000 ms, false for 2000 ms.
     */
    private boolean longDuration;

    /**
     * Schedules the timed removal of the view; all instances share one single-thread scheduler.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private FloatWindow(Context context, View view, boolean longDuration) {
        this(context, view, longDuration, 0);
    }

    private FloatWindow(Context context, View view, boolean longDuration, int position) {
        this.context = context;
        this.longDuration = longDuration;
        this.attached = false;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.view = view;
        this.position = position;
        initLayoutParams();
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.anim_view;
        // The window type depends on the OS level and the target SDK. On API 26 or higher with a
        // target above 22, the type is TYPE_APPLICATION_OVERLAY. On API 25 alone (above N and
        // below O), it is TYPE_PHONE. Every other case, for example API 26 with target 21, or API
        // 24, falls into the permission and manufacturer check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Application.instance.getApplicationInfo().targetSdkVersion > 
                Build.VERSION_CODES.LOLLIPOP_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            boolean isGrantedPermission = context.getPackageManager()
                    .checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, 
                            context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            // TYPE_PHONE is used when the package holds SYSTEM_ALERT_WINDOW or the manufacturer
            // string matches exactly; otherwise the type falls back to TYPE_TOAST.
            if (isGrantedPermission
                    || MANUFACTURER_XIAOMI.equals(Build.MANUFACTURER)
                    || MANUFACTURER_VIVO.equals(Build.MANUFACTURER)) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }

        // The overlay takes no focus or touches, so input passes to the window beneath it, and it
        // keeps the screen on while shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        layoutParams.gravity = Gravity.CENTER;
        // With CENTER gravity, y is an offset from the centre. For position 0 it is converted from
        // 225dp to pixels for the current density.
        if (position == 0) {
            layoutParams.y = CommonHelper.dpToPx(context, 225);
        } else {
            layoutParams.y = 0;
        }
    }

    public static FloatWindow create(Context context, View view, boolean longDuration) {
        return new FloatWindow(context, view, longDuration);
    }

    public static FloatWindow create(Context context, View view, boolean longDuration, int position) {
        return new FloatWindow(context, view, longDuration, position);
    }

    /**
     * Create FloatWindow from the XML layout
     *
     * @param context      The context
     * @param layoutId     The layout to be set.
     * @param longDuration The duration, true for 3 seconds, or false for 2 seconds.
     * @return The FloatWindow.
     */
    public static FloatWindow createFromLayout(Context context, int layoutId, boolean longDuration,
                                               int position) {
        // The view is inflated with no parent, so it is detached and can be handed straight to the
        // WindowManager.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        return new FloatWindow(context, view, longDuration, position);
    }

    /**
     * Create FloatWindow from the XML layout
     *
     * @param context      The context
     * @param layoutId     The layout to be set.
     * @param longDuration The duration, true for 3 seconds, or false for 2 seconds.
     * @return The FloatWindow.
     */
    public static FloatWindow createWithText(Context context, int layoutId, boolean longDuration,
                                             int position, int textViewId, String text) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        // textViewId must name a TextView in the inflated layout, or the cast or setText call
        // fails.
        TextView txtView = (TextView) view.findViewById(textViewId);
        txtView.setText(text);

        return new FloatWindow(context, view, longDuration, position);
    }

    /**
     * Show FloatWindow.
     */
    public void show2() {
        // A null context ends the call silently and nothing is shown.
        if (context == null) {
            return;
        }
        if (!NetworkUtil.isOverlayPermissionGranted(context)) {
            // Below API 23 a missing permission only returns, with no prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only an Activity can start the settings screen for a result, so any other
                // context just gets a long toast.
                if (!(context instanceof Activity)) {
                    DialogHelper.showLongToast(context, "\u8bf7\u914d\u7f6e\u60ac\u6d6e\u7a97\u6743\u9650");
                    return;
                }
                final Activity activity = (Activity) context;
                new AlertDialog.Builder(context, R.style.AlertDialogHasTitle)
                        .setMessage("\u8bf7\u914d\u7f6e\u60ac\u6d6e\u7a97\u6743\u9650")
                        .setPositiveButton(context.getResources()
                                        .getString(R.string.cardinfo_report_sure),
                                (dialog, which) -> {
                                    // The settings intent is scoped to this package through a
                                    // package: URI, with request code 0.
                                    Intent intent = new Intent(Settings
                                            .ACTION_MANAGE_OVERLAY_PERMISSION);
                                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                                    activity.startActivityForResult(intent, 0);
                                    dialog.dismiss();
                                })
                        .setNegativeButton(context.getResources()
                                        .getString(R.string.cardinfo_report_cancle),
                                (dialog, which) -> dialog.dismiss())
                        .show();
            }
            // Every missing-permission path returns without showing the view, even if the user
            // grants access from the dialog; show2 has to be called again afterwards.
            return;
        }
        // A call made while the view is still attached is ignored rather than restarting the
        // timer.
        if (!attached) {
            attached = true;
            windowManager.addView(view, layoutParams);
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    if (windowManager != null && view != null) {
                        // The scheduler thread may not touch views, so removeView and the flag
                        // reset are posted to the UI thread.
                        Application.getInstance().runOnUiThread(() -> {
                            windowManager.removeView(view);
                            attached = false;
                        });
                    }
                }
            }, longDuration ? 3000 : 2000, TimeUnit.MILLISECONDS);
        }
    }
}
