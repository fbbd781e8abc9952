/*
 * Shows the set-password step of registration in the shared root view and enables the submit
 * button once both fields are filled. It then sends the RegisterBean, carrying the chosen
 * password, through AuthClient.register with a RegisterCallback. showPage binds the fields and
 * attaches text watchers that drive the button state. onClick opens the loading dialog and calls
 * submitPassword; either its mismatch branch or the callback closes the dialog. The static watcher
 * references let each showing detach the watchers added by the previous one, since the views come
 * from a root view shared across page instances.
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
public class RegisterPage extends BaseAuthPage implements OnClickListener{
    /**
     * Filled in by the caller with the registration data; submitPassword writes the password into
     * it before sending.
     */
    private RegisterBean registerBean;
	// Watchers last added to the shared fields, so a later showing can remove them first.
	private static WeakReference<TextWatcher> passwordWatcherRef;
	/**
	 * Held weakly, so these static fields do not by themselves keep a watcher, or the page it
	 * captures, reachable.
	 */
	private static WeakReference<TextWatcher> confirmWatcherRef;
    
	public static final String TAG = RegisterPage.class.getSimpleName();
	EditText passwordInput;
	EditText confirmInput;
	TextView submitButton;
	TextView errorHint;
	
	public RegisterPage(Context context,
			RegisterBean registerBean,IAuthCallback callback) {
		this.context = context;
		this.rootView = SessionManager.getInstance().getRootView();
		this.previousPage = SessionManager.getInstance().getCurrentPage();
		this.registerBean = registerBean;
		this.callback = callback;
	}
	
	/**
	 * Detaches the watcher held by ref if it is still reachable. A null ref, as on the first
	 * showing, or a cleared one does nothing.
	 */
	private static void removeWatcher(EditText input, WeakReference<TextWatcher> ref) {
		TextWatcher old = ref == null ? null : ref.get();
		if (old != null) {
			input.removeTextChangedListener(old);
		}
	}
	
	/**
	 * Sends only when the first field is non-empty and equals newPassword, which is taken from the
	 * confirm field. The loading dialog is already open, so a mismatch closes it here before the
	 * toast; on a match the callback closes it.
	 */
	private void submitPassword(String newPassword){
		String oldPassword = passwordInput.getText().toString();
		if(!TextUtils.isEmpty(oldPassword) && oldPassword.equals(newPassword)) {
			registerBean.setPwd(newPassword);
			AuthClient.getInstance().register(registerBean, new RegisterCallback(this));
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
			rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_layout")).setVisibility(View.VISIBLE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_modify_password_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_retrieve_password_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_set_new_password_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_modify_layout")).setVisibility(View.GONE);
			rootView.findViewById(ResourceUtil.getId(context, "iv_set_password_ui_close")).setOnClickListener(this);
			((TextView)rootView.findViewById(ResourceUtil.getId(context, 
					"tv_set_password_ui_title"))).setText("设置密码");
			
			passwordInput = (EditText) rootView.findViewById(ResourceUtil.getId(context, "et_set_password_ui_input_password"));
			passwordInput.setHint("请输入6~24位登录密码");
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordInput.setFilters(new InputFilter[] { new LengthFilter(24) });
			setPasswordInputBtnVisibility(passwordInput);
			
			confirmInput = (EditText) rootView.findViewById(ResourceUtil.getId(context, "et_set_password_ui_input_confirm_password"));
			confirmInput.setHint("请再次输入登录密码");
			confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			confirmInput.setFilters(new InputFilter[] { new LengthFilter(24) });
			
			errorHint = (TextView) rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_ui_error_hint"));
			// On this page the inline error hint stays hidden, and a mismatch is reported by
			// toast.
			errorHint.setVisibility(View.GONE);
			
			submitButton = (TextView) rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_ui_submit"));
			submitButton.setText("注册");
			// Starts disabled each time the page is shown; only the watchers below can enable it.
			submitButton.setEnabled(false);
			submitButton.setOnClickListener(this);
			
			// Removal must come before the new watchers are added. Otherwise each showing would
			// stack another pair on the same fields, each pair capturing an older page.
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
					// s is the text of the field being edited, so only that field must reach 6
					// characters; the other field only needs to be non-empty.
					String oldPassword = passwordInput.getText().toString();
					String confirmPassword = confirmInput.getText().toString();
					if(s!=null && s.length() >= 6 && !TextUtils.isEmpty(oldPassword)
							&& !TextUtils.isEmpty(confirmPassword)){
						submitButton.setEnabled(true);
					}else {
						submitButton.setEnabled(false);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			passwordInput.addTextChangedListener(passwordWatcher);
			// Recorded after adding, so the next showing removes exactly this instance.
			passwordWatcherRef = new WeakReference<TextWatcher>(passwordWatcher);
			
			TextWatcher confirmWatcher = new TextWatcher(){
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Same rule as the password watcher, seen from the confirm field. Example:
					// with the password at "abcdef", typing "abcde" into confirm keeps the button
					// disabled, and the sixth character enables it.
					String oldPassword = passwordInput.getText().toString();
					String confirmPassword = confirmInput.getText().toString();
					if(s!=null && s.length() >= 6 && !TextUtils.isEmpty(oldPassword)
							&& !TextUtils.isEmpty(confirmPassword)){
						submitButton.setEnabled(true);
					}else {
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
	public void onClick(View v) {
	    NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();							
		// Close hands off to AuthFlow.closeRegister instead of switching to previousPage.
		if (id == ResourceUtil.getId(context, "iv_set_password_ui_close")) {
			AuthFlow.closeRegister(context);
		} else if (id == ResourceUtil.getId(context, "tv_set_password_ui_submit")) {
			// The dialog opens before submitPassword compares the fields. The analytics event is
			// recorded after submitPassword returns, whether or not the passwords matched.
			IPayLoadingDialog.showDialog((Activity)context, "正在设置密码...");
			String password = confirmInput.getText().toString();
			submitPassword(password);
			AnalyticsUtil.onEvent("register_submit");
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
