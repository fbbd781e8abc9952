package com.android.lesdo.login.ui

import com.android.lesdo.R
import com.android.lesdo.login.net.BindPhoneRequest
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.DialogHelper
import com.android.lesdo.util.JumpUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 绑定手机号 for a third-party account: the registration screen's phone number and SMS security
 * code. Once bound, the user sets a login password for the phone (JumpUtil.jumpUserSetPassword
 * with SET_PASSWORD_TYPE 2).
 */
class PhoneBindActivity : RegisterPhoneActivity() {

    override val titleRes = R.string.phone_bind_title

    /** 绑定 */
    override fun request() {
        val phone = phoneInput.text.toString().trim()
        val code = codeInput.text.toString().trim()
        RetrofitService.instance.api.bindPhone(BindPhoneRequest(phone, "86", code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.result == 0) {
                        JumpUtil.jumpUserSetPassword(this, 2, code, phone, intent.getIntExtra("type", 0))
                        finish()
                    } else {
                        DialogHelper.showToast(this, it.reason)
                    }
                }, PhoneBindActivityRequest2, PhoneBindActivityRequest3)
    }
}
