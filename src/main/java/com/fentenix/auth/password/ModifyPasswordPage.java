/*
 * Shows the change-password form inside the root view shared through SessionManager, checks the
 * two entries, and sends the change through AuthClient with a ModifyPasswordCallback. The
 * constructor records the current page so that cancel and the callback can return to it. showPage
 * must run before any click, because it looks up the fields that onClick reads. A confirm click
 * validates the entries, opens the loading dialog, then calls submitNewPassword to compare the
 * fields. The dialog is closed either by that method on a mismatch or by the callback.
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

import com.fentenix.account.login.auth.api.AuthClient;
import com.fentenix.interfaces.callback.IAuthCallback;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ModifyPasswordPage extends BaseAuthPage implements OnClickListener{
	public static final String TAG = ModifyPasswordPage.class.getSimpleName();
	EditText passwordInput;
	EditText confirmInput;
	TextView errorHint;
	/**
	 * Account name sent with the new password to AuthClient.modifyPassword.
	 */
	private String username;
	
	public ModifyPasswordPage(Context context,
			String username,IAuthCallback callback) {
		this.context = context;
		this.rootView = SessionManager.getInstance().getRootView();
		this.previousPage = SessionManager.getInstance().getCurrentPage();
		this.username = username;
		this.callback = callback;
	}
	
	/**
	 * Compares the first field with newPassword, which onClick takes from the confirm field; only
	 * an exact, non-empty match sends the request. The loading dialog is already open here, and no
	 * callback will run on a mismatch, so this branch must dismiss the dialog itself. Example:
	 * "abc123" and "abc124" pass onClick's length check but fail here and show the short mismatch
	 * toast.
	 */
	private void submitNewPassword(String newPassword){
		String oldPassword = passwordInput.getText().toString();
		if(!TextUtils.isEmpty(oldPassword) && oldPassword.equals(newPassword)) {
			AuthClient.getInstance().modifyPassword(newPassword, username, new ModifyPasswordCallback(this));
		} else {
			IPayLoadingDialog.dismissDialog();
			ToastUtil.showShort(context, "新密码输入不一致");
		}
	}
	
	@Override
	public void showPage() {
		// All layout switching and field binding depend on the root view; when it is null this
		// method does nothing.
		if (rootView != null) {
			// Hides every other auth layout in the shared root so that only the change-password
			// layout is visible.
			rootView.findViewById(ResourceUtil.getId(context, "rl_login_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_register_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_modify_password_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_retrieve_password_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_set_new_password_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_modify_layout")).setVisibility(View.VISIBLE);
			
			rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_modify_ui_cancel")).setOnClickListener(this);
			rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_modify_ui_confirm")).setOnClickListener(this);
			
			((TextView)rootView.findViewById(ResourceUtil.getId(context, 
					"tv_set_password_modify_title"))).setText("修改登录密码");
			
			passwordInput = (EditText) rootView.findViewById(ResourceUtil.getId(context, "et_set_password_modify_ui_input_password"));
			passwordInput.setHint("请输入新的6-24位登录密码");
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			// Caps entry at 24 characters, the upper bound in the hint; the 6-character floor is
			// enforced only in onClick.
			passwordInput.setFilters(new InputFilter[] { new LengthFilter(24) });
			setPasswordInputBtnVisibility(passwordInput);
			
			confirmInput = (EditText) rootView.findViewById(ResourceUtil.getId(context, "et_set_password_modify_ui_input_password_repeat"));
			confirmInput.setHint("请再次输入登录密码");
			confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			confirmInput.setFilters(new InputFilter[] { new LengthFilter(24) });
			
			errorHint = (TextView) rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_modify_error_hint"));
			// The hint text is set once and stays invisible until onClick finds an empty field.
			errorHint.setText("密码不能为空");
			errorHint.setVisibility(View.INVISIBLE);
			
			passwordInput.addTextChangedListener(new TextWatcher(){
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			confirmInput.addTextChangedListener(new TextWatcher(){
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
	    NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		// View ids are resolved by name at runtime through ResourceUtil, so they are not
		// compile-time constants and are compared with == instead of a switch.
		if (id == ResourceUtil.getId(context, "tv_set_password_modify_ui_cancel")) {
			switchPage(previousPage);
		} else if (id == ResourceUtil.getId(context, "tv_set_password_modify_ui_confirm")) {
			String oldPassword = passwordInput.getText().toString();
			String confirmPassword = confirmInput.getText().toString();
			// The checks run in order: an empty field shows the inline hint, a field under 6
			// characters gives a toast, and only then is the request attempted. Example: "abc12"
			// in both fields fails the length test, so no dialog opens.
			if(TextUtils.isEmpty(oldPassword)
					|| TextUtils.isEmpty(confirmPassword)){
				errorHint.setVisibility(View.VISIBLE);
			}else if(oldPassword.length() < 6 || confirmPassword.length() < 6){
				ToastUtil.showLong(context, "请输入至少6位数密码");
			}else {
				// The dialog opens before submitNewPassword runs its equality test, which is why
				// that method dismisses the dialog on a mismatch.
				IPayLoadingDialog.showDialog((Activity)context, "正在设置新密码...");
				errorHint.setVisibility(View.INVISIBLE);
				submitNewPassword(confirmPassword);
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
