/*
 * Handles the server reply to an SMS code request from SmsCodePage. A decoded reply with RetCode 0
 * is checked in a fixed order. A non-empty Msg is shown briefly; otherwise a non-empty msgSysErr
 * is shown longer; otherwise a Result of "OK" or "Wait" posts a message carrying Wait to the
 * page's handler. Any other Result does nothing more once the dialog is closed.
 */
package com.fentenix.auth.password;

import android.os.Message;
import android.text.TextUtils;

import com.fentenix.AppContext;
import com.fentenix.account.login.auth.api.AuthClient;
import com.fentenix.interfaces.network.protocol.response.SendSmsCodeRep;
import com.fentenix.log.LogUtil;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

@NBSInstrumented
class SmsCodeCallback implements AuthClient.AuthResponseListener{
	final SmsCodePage owner;
	SmsCodeCallback(SmsCodePage owner) {this.owner = owner;}

	@Override
	public void onSuccess(JSONObject json) {
		IPayLoadingDialog.dismissDialog();
		LogUtil.debug(SmsCodePage.TAG,"smsCode_json"+json.toString());
		SendSmsCodeRep smsCodeRep = (SendSmsCodeRep) SendSmsCodeRep.decodeJson(
				SendSmsCodeRep.class, json);
		if (smsCodeRep != null && smsCodeRep.getmHeader().RetCode == 0) {			
			if(!TextUtils.isEmpty(smsCodeRep.Msg)) {
				ToastUtil.showShort(owner.context, smsCodeRep.Msg);
			} else if(!TextUtils.isEmpty(smsCodeRep.msgSysErr)) {
				ToastUtil.showLong(owner.context, smsCodeRep.msgSysErr);
			} else if ("OK".equals(smsCodeRep.Result)
					|| "Wait".equals(smsCodeRep.Result)) {
				// hand the server's wait time over to the page
				Message msg = owner.handler.obtainMessage(1);
				msg.arg1 = smsCodeRep.Wait;
				// The message is queued, so the handler processes it later on its looper thread,
				// not within this call.
				owner.handler.sendMessage(msg);
				
			}
		} else {
			String errorMessage = smsCodeRep != null ? smsCodeRep
					.getmHeader().ErrMsg : ResourceUtil.getString(AppContext
					.getInstance().getContext(), "ipay_network_unconnent");
					
			ToastUtil.showLong(owner.context, errorMessage);
		}
	}

	@Override
	public void onFail(JSONObject json) {
		IPayLoadingDialog.dismissDialog();
		LogUtil.debug(SmsCodePage.TAG,"smsCode_json"+json.toString());
		// With an IAuthCallback set, the failure goes to it and no toast is shown.
		if(owner.callback != null) {
			owner.callback.onFail(json);
		} else {
			ToastUtil.showLong(owner.context, "网络连接失败");
		}
	}
}
