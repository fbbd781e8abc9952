package com.android.lesdo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.UserSession;
import com.fentenix.account.login.auth.AuthFlow;
import com.fentenix.interfaces.callback.IAuthCallback;

import org.json.JSONObject;

/**
 * 忘记密码 / 修改密码: hosts the auth SDK's password pages. By default the reset flow runs (phone,
 * SMS code, then ResetPasswordPage); with extra EXTRA_MODIFY the logged-in user changes the
 * password on ModifyPasswordPage. Either way the screen closes once the SDK reports success.
 */
public class ForgetPasswordActivity extends StatusBaseActivity {

    public static final String EXTRA_MODIFY = "modify";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initContentView();
    }

    private void initContentView() {
        findViewById(R.id.title_left_btn).setOnClickListener(new ForgetPasswordClickListener(this));
        boolean modify = getIntent().getBooleanExtra(EXTRA_MODIFY, false);
        ((TextView) findViewById(R.id.tv_title)).setText(modify ? R.string.main_mine_modify_password : R.string.forget_password_title);
        IAuthCallback callback = new IAuthCallback() {
            @Override
            public void onSuccess(Object response) {
                finish();
            }

            @Override
            public void onFail(JSONObject json) {
                DialogHelper.showToast(ForgetPasswordActivity.this, getString(R.string.login_failed));
            }
        };
        View authRoot = findViewById(R.id.fentenix_auth_root);
        if (modify) {
            AuthFlow.startModifyPassword(this, authRoot, UserSession.getInstance(this).userId, callback);
        } else {
            AuthFlow.startResetPassword(this, authRoot, callback);
        }
    }

    void _lambda$initContentView$0$ForgetPasswordActivity(View v) {
        finish();
    }
}
