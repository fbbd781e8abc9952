/*
 * Runs the first page of registration or password reset: the user enters a phone number, requests
 * an SMS code, then enters the code and goes on. The register flag picks the id prefix, so one
 * class drives either layout inside the shared root view. showPage looks up the views by name and
 * wires them, so onClick relies on it having run first. The handler counts the get-code button
 * down once a wait in seconds reaches it as message 1.
 */
package com.fentenix.auth.password;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.account.login.auth.AuthFlow;
import com.fentenix.account.login.auth.api.AuthClient;
import com.fentenix.interfaces.bean.RegisterBean;
import com.fentenix.interfaces.callback.IAuthCallback;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtil;

/**
 * Phone and SMS code, the first page of registration (rl_register_layout) and of the password
 * reset (rl_retrieve_password_layout). Next carries phone and code on to RegisterPage or
 * ResetPasswordPage.
 */
public class SmsCodePage extends BaseAuthPage implements View.OnClickListener {
    public static final String TAG = SmsCodePage.class.getSimpleName();
    private final boolean register;
    private final String prefix;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;

    /** what 1: the server's wait in arg1 seconds; counts the get-code button down to 0. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Countdown trace: arg1 3 shows "3s", then "2s", then "1s", one second apart; the
            // message with arg1 0 enables the button and restores its label.
            if (msg.arg1 > 0) {
                getCodeButton.setEnabled(false);
                getCodeButton.setText(msg.arg1 + "s");
                Message next = obtainMessage(1);
                next.arg1 = msg.arg1 - 1;
                sendMessageDelayed(next, 1000);
            } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
            }
        }
    };

    public SmsCodePage(Context context, boolean register, IAuthCallback callback) {
        this.context = context;
        this.rootView = SessionManager.getInstance().getRootView();
        this.previousPage = SessionManager.getInstance().getCurrentPage();
        this.register = register;
        // Ids are built from this prefix, e.g. "et_register_phone" or
        // "et_retrieve_password_phone".
        this.prefix = register ? "register" : "retrieve_password";
        this.callback = callback;
    }

    private View find(String name) {
        // Looks the id up by name in the host app's package and searches it under the shared root
        // view.
        return rootView.findViewById(ResourceUtil.getId(context, name));
    }

    @Override
    public void showPage() {
        // Every page layout sits in the same root view; only the one for this prefix is made
        // visible, e.g. "rl_register_layout" when register is true.
        for (String layout : new String[]{"rl_login_layout", "rl_register_layout", "rl_set_password_layout",
                "rl_modify_password_layout", "rl_retrieve_password_layout", "rl_set_new_password_layout",
                "rl_set_password_modify_layout"}) {
            find(layout).setVisibility(layout.equals("rl_" + prefix + "_layout") ? View.VISIBLE : View.GONE);
        }
        phoneInput = (EditText) find("et_" + prefix + "_phone");
        codeInput = (EditText) find("et_" + prefix + "_code");
        getCodeButton = (TextView) find("tv_" + prefix + "_get_code");
        getCodeButton.setOnClickListener(this);
        find("tv_" + prefix + "_next").setOnClickListener(this);
        find("iv_" + prefix + "_close").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The phone is read before the close check, but close is tested first, so closing works
        // even with an empty phone.
        String phone = phoneInput.getText().toString().trim();
        if (id == ResourceUtil.getId(context, "iv_" + prefix + "_close")) {
            if (register) {
                AuthFlow.closeRegister(context);
            } else {
                AuthFlow.closeResetPassword(context);
            }
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(context, "请输入手机号");
        } else if (id == ResourceUtil.getId(context, "tv_" + prefix + "_get_code")) {
            // The loading dialog is shown before the code request starts; the cast needs the
            // context to be an Activity.
            IPayLoadingDialog.showDialog((Activity) context, "正在获取验证码...");
            AuthClient.getInstance().sendSmsCode(phone, new SmsCodeCallback(this));
        } else if (id == ResourceUtil.getId(context, "tv_" + prefix + "_next")) {
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(context, "请输入验证码");
                return;
            }
            // Phone and code are carried on in one bean to the next page.
            RegisterBean bean = new RegisterBean(phone, code);
            // switchPage resets this page, makes the new one current and shows it; Next never
            // calls the server here.
            switchPage(register ? new RegisterPage(context, bean, callback) : new ResetPasswordPage(context, bean, callback));
        }
    }
}
