package com.android.lesdo.login.ui

import android.os.Bundle
import android.view.View
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.BaseActivity
import com.android.lesdo.login.net.BindPhoneRequest
import com.android.lesdo.login.net.GetReviewSecurityCodeRequest
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.DialogHelper
import com.android.lesdo.util.JumpUtil
import com.jakewharton.rxbinding.widget.RxTextView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 绑定手机号 for a third-party account: phone number and SMS security code. Once bound, the user
 * sets a login password for the phone (JumpUtil.jumpUserSetPassword with SET_PASSWORD_TYPE 2).
 */
class PhoneBindActivity : BaseActivity() {

    private lateinit var phoneInput: EditText
    private lateinit var codeInput: EditText
    private lateinit var nextButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_phone)
        phoneInput = findViewById<View>(R.id.et_phone_number) as EditText
        codeInput = findViewById<View>(R.id.et_phone_code) as EditText
        nextButton = findViewById<View>(R.id.tv_phone_next) as TextView
        (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.phone_bind_title)
        (findViewById<View>(R.id.tv_phone_get_code) as TextView).setOnClickListener { requestSecuurity() }
        nextButton.setOnClickListener { request() }
        reigsterTextChanged()
    }

    private fun reigsterTextChanged() {
        Observable.combineLatest(RxTextView.textChanges(phoneInput), RxTextView.textChanges(codeInput)) { phone, code ->
            !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)
        }.subscribe({ nextButton.isEnabled = it }, PhoneBindActivityReigsterTextChanged3, PhoneBindActivityReigsterTextChanged4)
    }

    /** 获取验证码: an already registered phone can't be bound */
    private fun requestSecuurity() {
        val phone = phoneInput.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            DialogHelper.showToast(this, getString(R.string.login_phone_empty))
            return
        }
        RetrofitService.instance.api.getReviewSecurityCode(GetReviewSecurityCodeRequest(phone, true, "86", com.ishumei.g.b_2.a()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when {
                        it.isRegistered == 1 -> DialogHelper.showToast(this, getString(R.string.register_phone_registered))
                        it.result == 0 -> DialogHelper.showToast(this, getString(R.string.phone_code_sent))
                        else -> DialogHelper.showToast(this, it.reason)
                    }
                }, PhoneBindActivityRequest2, PhoneBindActivityRequestSecuurity6)
    }

    /** 绑定 */
    private fun request() {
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
