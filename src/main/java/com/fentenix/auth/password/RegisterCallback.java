/*
 * Handles the server reply to a registration request sent by RegisterPage. Every reply first
 * dismisses the loading dialog. A decoded reply with RetCode 0 goes to the page's IAuthCallback.
 * Both success and a decoded error reply switch back to the page that was current when
 * RegisterPage was built.
 */
package com.fentenix.auth.password;

import com.fentenix.AppContext;
import com.fentenix.account.login.auth.api.AuthClient;
import com.fentenix.interfaces.network.protocol.response.RegisterResponse;
import com.fentenix.log.LogUtil;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

@NBSInstrumented
class RegisterCallback implements AuthClient.AuthResponseListener{
	final RegisterPage owner;
	RegisterCallback(RegisterPage owner) {this.owner = owner;}

	@Override
	public void onSuccess(JSONObject json) {
		IPayLoadingDialog.dismissDialog();
		LogUtil.debug(RegisterPage.TAG, json.toString());
		RegisterResponse registerResponse = (RegisterResponse) RegisterResponse.decodeJson(
				RegisterResponse.class, json);
		if (registerResponse != null && registerResponse.getmHeader().RetCode == 0) {			
			if(owner.callback != null) {
				owner.callback.onSuccess(registerResponse);
			}
			owner.switchPage(owner.previousPage);
			ToastUtil.showLong(owner.context, "注册成功");
		} else {
			// Without a decoded reply there is no header, so the message comes from a string
			// resource. In this branch the page still returns to the previous page after the
			// toast.
			String errorMessage = registerResponse != null ? registerResponse
					.getmHeader().ErrMsg : ResourceUtil.getString(AppContext
					.getInstance().getContext(), "ipay_network_unconnent");
			ToastUtil.showLong(owner.context, errorMessage);	
			owner.switchPage(owner.previousPage);
		}
	}

	@Override
	public void onFail(JSONObject json) {
		IPayLoadingDialog.dismissDialog();
		LogUtil.debug(RegisterPage.TAG, json.toString());
		// A set IAuthCallback takes the failure instead of the toast, and this path does not
		// switch pages.
		if(owner.callback != null) {
			owner.callback.onFail(json);
		} else {
			ToastUtil.showLong(owner.context, "网络连接失败");
		}
	}
}
