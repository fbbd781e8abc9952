/*
 * Handles the server reply to a password change sent by ModifyPasswordPage. Both paths first
 * dismiss the loading dialog that the page opened before sending. A decoded reply with RetCode 0
 * goes to the page's IAuthCallback, shows a success toast and returns to the page that was current
 * when ModifyPasswordPage was built. Any other reply shows an error toast and leaves the
 * change-password page on screen.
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
class ModifyPasswordCallback implements AuthClient.AuthResponseListener{
	final ModifyPasswordPage owner;
	ModifyPasswordCallback(ModifyPasswordPage owner) {this.owner = owner;}

	@Override
	public void onSuccess(JSONObject json) {
		IPayLoadingDialog.dismissDialog();
		RegisterResponse modifyResponse = (RegisterResponse) RegisterResponse
				.decodeJson(RegisterResponse.class, json);

		LogUtil.info(ModifyPasswordPage.TAG, json.toString());
		if (modifyResponse != null && modifyResponse.getmHeader().RetCode == 0) {
			if(owner.callback != null) {
				owner.callback.onSuccess(modifyResponse);
			}
			ToastUtil.showShort(owner.context, "修改成功");
			owner.switchPage(owner.previousPage);
		} else {
			// A null decode result has no header to read, so the message falls back to a string
			// resource.
			String errorMessage = modifyResponse != null ? modifyResponse
					.getmHeader().ErrMsg : ResourceUtil.getString(AppContext
					.getInstance().getContext(), "ipay_network_unconnent");
			ToastUtil.showLong(owner.context, errorMessage);			
		}
	}

	@Override
	public void onFail(JSONObject json) {
		IPayLoadingDialog.dismissDialog();
		LogUtil.debug(ModifyPasswordPage.TAG, json.toString());
		// When an IAuthCallback is set, it alone handles the failure and no toast appears.
		if(owner.callback != null) {
			owner.callback.onFail(json);
		} else {
			ToastUtil.showLong(owner.context, "网络连接失败");
		}
	}
}
