package com.android.lesdo.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lesdo.R;
import com.android.lesdo.im.utils.IMUtils;
import com.dorrotro.android.data.Application;

/**
 * Toasts, the progress dialog and the token-expired path. Every method may be called from any
 * thread; the work is done on the main thread.
 */
public class DialogHelper {

    private static ProgressDialog progressDialog;

    private static void toast(final Context context, final CharSequence text, final int duration) {
        final Context appContext = context != null ? context.getApplicationContext() : Application.getInstance();
        Application.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, duration).show();
            }
        });
    }

    public static void showToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToastRes(Context context, int resId) {
        showLongToast(context, context.getString(resId));
    }

    /**
     * Developer feedback: shown only in a debuggable build.
     */
    public static void showDebugToast(Context context, String text) {
        if ((context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            showToast(context, text);
        }
    }

    public static void showProgressDialog(Activity activity) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.dialog_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Shows the whole text in a popup over the anchor; a tap anywhere closes it.
     */
    public static void showContentPopup(Activity activity, String content, View anchor) {
        TextView textView = new TextView(activity);
        textView.setText(content);
        textView.setTextIsSelectable(true);
        textView.setTextColor(Color.BLACK);
        int padding = CommonHelper.dpToPx(activity, 16);
        textView.setPadding(padding, padding, padding, padding);
        PopupWindow popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * The server refused the token (result 5 or 10): the IM is logged out, the stored session is
     * dropped, the user is told, and the login screen is opened in a new task in place of the app's
     * screens.
     */
    public static void showTokenError(final Context context) {
        Application.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IMUtils.INSTANCE.logoutIM();
                UserSession.getInstance(context).clearUser();
                Toast.makeText(context, R.string.token_error, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(context, com.android.lesdo.activity.LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.error(e.toString());
                }
            }
        });
    }
}
