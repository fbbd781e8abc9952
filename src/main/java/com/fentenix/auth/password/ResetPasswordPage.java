/*
 * Shows the reset-password step in the shared root view and enables its submit button once both
 * fields are filled. It then sends the new password with the RegisterBean through
 * AuthClient.resetPassword, using a ResetPasswordCallback. showPage binds the fields and attaches
 * text watchers that drive the button. onClick opens the loading dialog and calls
 * submitNewPassword; either its mismatch branch or the callback closes the dialog. The static
 * watcher references let each showing detach the watchers left on the same shared views by the
 * last showing.
 */
package com.fentenix.auth.password;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.account.login.auth.AuthFlow;
import com.fentenix.account.login.auth.api.AuthClient;
import com.fentenix.interfaces.bean.RegisterBean;
import com.fentenix.interfaces.callback.IAuthCallback;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.AnalyticsUtil;
import com.fentenix.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class ResetPasswordPage extends BaseAuthPage implements OnClickListener{
    /**
     * Supplied by the caller; submitNewPassword stores the new password in it before sending the
     * bean along with the password itself.
     */
    private RegisterBean registerBean;
	// Watchers last added to the shared fields, so a later showing can remove them first.
	private static WeakReference<TextWatcher> passwordWatcherRef;
	/**
	 * Held weakly, so these static fields do not on their own keep an old watcher, or the page it
	 * captures, reachable. They are separate from RegisterPage's fields.
	 */
	private static WeakReference<TextWatcher> confirmWatcherRef;
    
	public static final String TAG = RegisterPage.class.getSimpleName();
	EditText passwordInput;
	EditText confirmInput;
	TextView submitButton;
	TextView errorHint;
	
	public ResetPasswordPage(Context context,
			RegisterBean registerBean,IAuthCallback callback) {
		this.context = context;
		this.rootView = SessionManager.getInstance().getRootView();
		this.previousPage = SessionManager.getInstance().getCurrentPage();
		this.registerBean = registerBean;
		this.callback = callback;
	}
	
	/**
	 * Removes the watcher held by ref from input if it is still reachable. On the first showing
	 * ref is null and nothing happens.
	 */
	private static void removeWatcher(EditText input, WeakReference<TextWatcher> ref) {
		TextWatcher old = ref == null ? null : ref.get();
		if (old != null) {
			input.removeTextChangedListener(old);
		}
	}
	
	/**
	 * The request goes out only when the first field is non-empty and equals newPassword, which
	 * comes from the confirm field. onClick has already opened the dialog, so the mismatch branch
	 * dismisses it itself. Example: "abcdef" and "abcdeg" give the mismatch toast and no request.
	 */
	private void submitNewPassword(String newPassword){
		String oldPassword = passwordInput.getText().toString();
		if(!TextUtils.isEmpty(oldPassword) && oldPassword.equals(newPassword)) {
			registerBean.setPwd(newPassword);
			AuthClient.getInstance().resetPassword(newPassword, registerBean, new ResetPasswordCallback(this));
		} else {
			IPayLoadingDialog.dismissDialog();
			ToastUtil.showShort(context, "新密码输入不一致");
		}
	}
	
	@Override
	public void showPage() {
		if (rootView != null) {
			rootView.findViewById(ResourceUtil.getId(context, "rl_login_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_register_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_modify_password_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_retrieve_password_layout")).setVisibility(View.GONE);
			// Only the reset layout is made visible; every other auth layout in the shared root is
			// hidden.
			rootView.findViewById(ResourceUtil.getId(context, "rl_set_new_password_layout")).setVisibility(View.VISIBLE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_modify_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "iv_set_new_password_ui_close")).setOnClickListener(this);
			((TextView)rootView.findViewById(ResourceUtil.getId(context, 
					"tv_set_new_password_ui_title"))).setText("重置密码");
			
			passwordInput = (EditText) rootView.findViewById(ResourceUtil.getId(context, "et_set_new_password_ui_input_password"));
			passwordInput.setHint("请输入6~24位登录密码");
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			// Limits each field to 24 characters; the 6-character floor comes only from the
			// watchers that enable the button.
			passwordInput.setFilters(new InputFilter[] { new LengthFilter(24) });
			setPasswordInputBtnVisibility(passwordInput);
			
			confirmInput = (EditText) rootView.findViewById(ResourceUtil.getId(context, "et_set_new_password_ui_input_confirm_password"));
			confirmInput.setHint("请再次输入登录密码");
			confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			confirmInput.setFilters(new InputFilter[] { new LengthFilter(24) });
			
			errorHint = (TextView) rootView.findViewById(ResourceUtil.getId(context, "tv_set_new_password_ui_error_hint"));
			errorHint.setVisibility(View.GONE);
			
			submitButton = (TextView) rootView.findViewById(ResourceUtil.getId(context, "tv_set_new_password_ui_submit"));
			submitButton.setText("完成");
			// Reset to disabled on every showing; the watchers below decide when it becomes
			// enabled.
			submitButton.setEnabled(false);
			submitButton.setOnClickListener(this);
			
			// Old watchers come off before new ones go on, so repeated showings do not stack
			// watchers on the same fields.
			removeWatcher(passwordInput, passwordWatcherRef);
			removeWatcher(confirmInput, confirmWatcherRef);
			TextWatcher passwordWatcher = new TextWatcher(){
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// s is this field's text, so the 6-character check applies to the field being
					// edited, and the other field need only be non-empty. Example: with confirm
					// holding "a", typing a sixth character into the password field enables the
					// button.
					String oldPassword = passwordInput.getText().toString();
					String confirmPassword = confirmInput.getText().toString();
					if(s!=null && s.length() >= 6 && !TextUtils.isEmpty(oldPassword)
							&& !TextUtils.isEmpty(confirmPassword)){
						submitButton.setEnabled(true);
					} else {
						submitButton.setEnabled(false);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			passwordInput.addTextChangedListener(passwordWatcher);
			// Saved after attaching, so the next showing removes exactly this instance.
			passwordWatcherRef = new WeakReference<TextWatcher>(passwordWatcher);
			
			TextWatcher confirmWatcher = new TextWatcher(){
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Mirrors the password watcher from the confirm side; the field edited last
					// decides whether the 6-character check passes.
					String oldPassword = passwordInput.getText().toString();
					String confirmPassword = confirmInput.getText().toString();
					if(s!=null && s.length() >= 6 && !TextUtils.isEmpty(oldPassword)
							&& !TextUtils.isEmpty(confirmPassword)){
						submitButton.setEnabled(true);
					} else {
						submitButton.setEnabled(false);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			confirmInput.addTextChangedListener(confirmWatcher);
			confirmWatcherRef = new WeakReference<TextWatcher>(confirmWatcher);
		}
	}

	@Override
	protected void resetPage() {
		super.resetPage();
	}
	
	@Override
	public void onClick(View v) {
	    NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		// Close goes to AuthFlow.closeResetPassword rather than back to previousPage.
		if (id == ResourceUtil.getId(context, "iv_set_new_password_ui_close")) {
			AuthFlow.closeResetPassword(context);
		} else if (id == ResourceUtil.getId(context, "tv_set_new_password_ui_submit")) {
			// The dialog is shown before submitNewPassword checks the fields. The analytics event
			// is logged after submitNewPassword returns, whatever the outcome.
			IPayLoadingDialog.showDialog((Activity)context, "正在设置密码...");
			String newPassword = confirmInput.getText().toString();
			submitNewPassword(newPassword);
			AnalyticsUtil.onEvent("forgetpw_submit");
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
