/*
 * Signs a user in with phone and password or through a third-party account, and links to
 * registration and password reset. onClick routes every button. login checks the inputs, sends an
 * MD5 hex digest of the password through the Retrofit API on an I/O thread, and handles the reply
 * on the main thread. On success, saveSession stores the user and signs them in to the other
 * services before the main screen opens. onActivityResult forwards activity results to UMShareAPI.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.lesdo.R;
import com.android.lesdo.comment.PushAliasUtil;
import com.android.lesdo.login.ui.RegisterPhoneActivity;
import com.android.lesdo.login.model.LoginInfo;
import com.android.lesdo.login.net.LoginRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.JumpUtil;
import com.android.lesdo.util.Md5Util;
import com.android.lesdo.util.ThirdPartyLogin;
import com.android.lesdo.util.UserSession;
import com.dorrotro.android.data.Application;
import com.umeng.socialize.UMShareAPI;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 登录: phone and password against login.do (Retrofit), third-party login, and the ways to register or
 * reset a forgotten password. Extra "type" tells where the login was asked from.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneInput = (EditText) findViewById(R.id.et_login_phone);
        passwordInput = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        findViewById(R.id.tv_login_forget).setOnClickListener(this);
        findViewById(R.id.iv_login_weixin).setOnClickListener(this);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_weibo).setOnClickListener(this);
        findViewById(R.id.iv_login_facebook).setOnClickListener(this);
    }

    /**
     * Each third-party button calls its ThirdPartyLogin method with the share API from getShareApi
     * and MODE_LOGIN. Ids not in the switch do nothing.
     */
    @Override
    public void onClick(View v) {
        ThirdPartyLogin thirdPartyLogin = ThirdPartyLogin.getInstance();
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_login_register:
                startActivity(new Intent(this, RegisterPhoneActivity.class));
                break;
            case R.id.tv_login_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.iv_login_weixin:
                thirdPartyLogin.loginWeixin(this, thirdPartyLogin.getShareApi(this), ThirdPartyLogin.MODE_LOGIN);
                break;
            case R.id.iv_login_qq:
                thirdPartyLogin.loginQQ(this, thirdPartyLogin.getShareApi(this), ThirdPartyLogin.MODE_LOGIN);
                break;
            case R.id.iv_login_weibo:
                thirdPartyLogin.loginWeibo(this, thirdPartyLogin.getShareApi(this), ThirdPartyLogin.MODE_LOGIN);
                break;
            case R.id.iv_login_facebook:
                thirdPartyLogin.loginFacebook(this, thirdPartyLogin.getShareApi(this), ThirdPartyLogin.MODE_LOGIN);
                break;
        }
    }

    private void login() {
        // The phone is trimmed but the password is not, so leading or trailing spaces count as
        // part of the password. The phone is checked first, so when both fields are empty only the
        // phone toast shows.
        final String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            DialogHelper.showToast(this, getString(R.string.login_phone_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            DialogHelper.showToast(this, getString(R.string.login_password_empty));
            return;
        }
        // Only the hex digest goes to the server and into the session; the plain password stays
        // within this method.
        final String passwordCipher = Md5Util.md5Hex(password);
        DialogHelper.showProgressDialog(this);
        // subscribeOn moves the call to an I/O thread, and observeOn brings both callbacks back to
        // the main thread, where the dialog, the toasts and the activity start run.
        RetrofitService.Companion.getInstance().getApi().login(new LoginRequest(phone, "86", passwordCipher))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginInfo>() {
                    @Override
                    public void call(LoginInfo info) {
                        DialogHelper.dismissProgressDialog();
                        // A result of 0 means success. Any other value shows the server's reason
                        // text and leaves the user on this screen.
                        if (info.result == 0) {
                            saveSession(LoginActivity.this, info, passwordCipher);
                            JumpUtil.INSTANCE.jumpMain(LoginActivity.this);
                            finish();
                        } else {
                            DialogHelper.showToast(LoginActivity.this, info.reason);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and parse failures end here: the progress dialog closes and a
                        // generic failure toast shows.
                        DialogHelper.dismissProgressDialog();
                        DialogHelper.showToast(LoginActivity.this, getString(R.string.login_failed));
                    }
                });
    }

    /**
     * Keeps the user that /login.do or /register.do answered with as the logged-in user, and
     * signs that user in to push (alias), the IM and the video SDK.
     */
    public static void saveSession(Context context, LoginInfo info, String passwordCipher) {
        // The fields are set before saveUser stores them, and addPushAlias reads the userId that
        // was just set, so this order matters.
        UserSession session = UserSession.getInstance(context);
        session.userId = info.userID;
        session.token = info.token;
        session.name = info.name;
        session.userPid = info.userpid;
        session.setPasswordCipher(passwordCipher);
        session.saveUser();
        PushAliasUtil.addPushAlias(session.userId);
        Application.getInstance().onLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets the results of the screens it opened for a third-party login, which
        // it needs to finish that login.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
