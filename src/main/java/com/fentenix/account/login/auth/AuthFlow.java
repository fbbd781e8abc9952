/*
 * Starts the register, reset-password and modify-password flows and closes them. Each start stores
 * the application context, clears SessionManager and gives it the root view, then builds the first
 * page and makes it current. Order matters: a page's constructor reads the root view and current
 * page from SessionManager, so start must run first. Closing clears the session and finishes the
 * activity.
 */
package com.fentenix.account.login.auth;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fentenix.AppContext;
import com.fentenix.auth.password.BaseAuthPage;
import com.fentenix.auth.password.ModifyPasswordPage;
import com.fentenix.auth.password.SessionManager;
import com.fentenix.auth.password.SmsCodePage;
import com.fentenix.interfaces.callback.IAuthCallback;

/**
 * Starts and closes the SDK's auth flows on a root view that holds every page layout.
 */
public class AuthFlow {

    public static void startRegister(Activity activity, View rootView, IAuthCallback callback) {
        start(activity, rootView);
        // Built after clear, so the first page sees no current page and its previousPage is null;
        // switching back to it later closes the flow.
        show(new SmsCodePage(activity, true, callback));
    }

    public static void startResetPassword(Activity activity, View rootView, IAuthCallback callback) {
        start(activity, rootView);
        // The same code page in reset mode, which uses the retrieve-password layout and leads on
        // to ResetPasswordPage.
        show(new SmsCodePage(activity, false, callback));
    }

    public static void startModifyPassword(Activity activity, View rootView, String username, IAuthCallback callback) {
        start(activity, rootView);
        show(new ModifyPasswordPage(activity, username, callback));
    }

    public static void closeRegister(Context context) {
        // Register and reset close the same way; the two methods differ only in name.
        close(context);
    }

    public static void closeResetPassword(Context context) {
        close(context);
    }

    private static void start(Activity activity, View rootView) {
        // AppContext keeps the application context, not the activity itself.
        AppContext.getInstance().init(activity);
        SessionManager.getInstance().clear();
        SessionManager.getInstance().setRootView(rootView);
    }

    private static void show(BaseAuthPage page) {
        SessionManager.getInstance().setCurrentPage(page);
        page.showPage();
    }

    /**
     * The session is cleared in every case; the activity is finished only when the given context
     * is an Activity.
     */
    public static void close(Context context) {
        SessionManager.getInstance().clear();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
