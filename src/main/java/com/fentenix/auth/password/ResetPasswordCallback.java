/*
 * Handles the server reply to a password-reset request sent by ResetPasswordPage. Each reply first
 * dismisses the loading dialog. A decoded reply with RetCode 0 is handed to the page's
 * IAuthCallback before a success toast. Both that case and a decoded error return to the page that
 * was current when ResetPasswordPage was built.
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
class ResetPasswordCallback implements AuthClient.AuthResponseListener{
	final ResetPasswordPage owner;
	ResetPasswordCallback(ResetPasswordPage owner) {this.owner = owner;}

	@Override
	public void onSuccess(JSONObject json) {
		IPayLoadingDialog.dismissDialog();
		LogUtil.debug(ResetPasswordPage.TAG, json.toString());
		RegisterResponse modifyResponse = (RegisterResponse) RegisterResponse.decodeJson(
				RegisterResponse.class, json);
		if (modifyResponse != null && modifyResponse.getmHeader().RetCode == 0) {			
			if(owner.callback != null) {
				owner.callback.onSuccess(modifyResponse);
			}
			owner.switchPage(owner.previousPage);
			ToastUtil.showLong(owner.context, "修改成功");
		} else {
			// A null decode leaves no header to read, so the message comes from a string resource
			// instead.
			String errorMessage = modifyResponse != null ? modifyResponse
					.getmHeader().ErrMsg : ResourceUtil.getString(AppContext
					.getInstance().getContext(), "ipay_network_unconnent");
			ToastUtil.showLong(owner.context, errorMessage);	
			owner.switchPage(owner.previousPage);
		}
	}

	@Override
	public void onFail(JSONObject json) {
		IPayLoadingDialog.dismissDialog();
		LogUtil.debug(ResetPasswordPage.TAG, json.toString());
		// This path shows its own toast only when no IAuthCallback is set, and it does not switch
		// pages.
		if(owner.callback != null) {
			owner.callback.onFail(json);
		} else {
			ToastUtil.showLong(owner.context, "网络连接失败");
		}
	}
}
