package com.fentenix.auth.password;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.fentenix.account.login.auth.AuthFlow;
import com.fentenix.interfaces.callback.IAuthCallback;

/**
 * One page of an auth flow. All pages draw on the shared root view of SessionManager; the page
 * that was current when a page was built is its previousPage.
 */
public abstract class BaseAuthPage {
    protected Context context;
    protected View rootView;
    protected BaseAuthPage previousPage;
    protected IAuthCallback callback;

    public abstract void showPage();

    protected void resetPage() {
    }

    /**
     * Makes the page current and shows it. Going back from the first page (no page before it)
     * closes the flow.
     */
    public void switchPage(BaseAuthPage page) {
        if (page == null) {
            AuthFlow.close(context);
            return;
        }
        resetPage();
        SessionManager.getInstance().setCurrentPage(page);
        page.showPage();
    }

    /**
     * A long press on the password field shows or hides what was typed.
     */
    protected void setPasswordInputBtnVisibility(final EditText input) {
        input.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean hidden = input.getTransformationMethod() instanceof PasswordTransformationMethod;
                input.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                input.setSelection(input.length());
                return true;
            }
        });
    }
}
