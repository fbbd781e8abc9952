package com.fentenix.auth.password;

import android.view.View;

/**
 * The running auth flow: its root view (holding every page layout) and the current page.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private View rootView;
    private BaseAuthPage currentPage;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public BaseAuthPage getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(BaseAuthPage currentPage) {
        this.currentPage = currentPage;
    }

    public void clear() {
        rootView = null;
        currentPage = null;
    }
}
