/*
 * Runs the phone-number step of registration. The user requests an SMS code and types it in, and
 * the next button checks the code with the server before opening the password screen. The next
 * button is enabled only while both inputs have text, which combineLatest tracks. request() is
 * open, so a subclass can send the phone and code to a different call while reusing the same
 * inputs, title hook and code button. Every request uses the fixed area code 86, and results come
 * back on the main thread.
 */
package com.android.lesdo.login.ui

import android.os.Bundle
import android.view.View
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.BaseActivity
import com.android.lesdo.login.net.CheckSecurityCodeRequest
import com.android.lesdo.login.net.GetReviewSecurityCodeRequest
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.DialogHelper
import com.android.lesdo.util.JumpUtil
import com.jakewharton.rxbinding.widget.RxTextView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 手机号注册: phone number and SMS security code. A checked code leads on to setting the password
 * (JumpUtil.jumpUserSetPassword with SET_PASSWORD_TYPE 1).
 */
open class RegisterPhoneActivity : BaseActivity() {

    /**
     * These are protected so that a subclass's request() can read the typed values; they are set
     * in onCreate and must not be used before it runs.
     */
    protected lateinit var phoneInput: EditText
    protected lateinit var codeInput: EditText
    private lateinit var nextButton: TextView

    /** The screen's title: PhoneBindActivity shares this screen to bind a phone. */
    protected open val titleRes = R.string.register_phone_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_phone)
        phoneInput = findViewById<View>(R.id.et_phone_number) as EditText
        codeInput = findViewById<View>(R.id.et_phone_code) as EditText
        nextButton = findViewById<View>(R.id.tv_phone_next) as TextView
        (findViewById<View>(R.id.tv_title) as TextView).setText(titleRes)
        (findViewById<View>(R.id.tv_phone_get_code) as TextView).setOnClickListener { requestSecurity() }
        // This calls the overridable request(), so a subclass's version runs in place of the code
        // check.
        nextButton.setOnClickListener { request() }
        reigsterTextChanged()
    }

    /** The next button is enabled while both the phone and the code are filled in. */
    private fun reigsterTextChanged() {
        // combineLatest waits until both fields have emitted. RxTextView emits the current text on
        // subscribe, so the button state is set at once and then updated on every change.
        Observable.combineLatest(RxTextView.textChanges(phoneInput), RxTextView.textChanges(codeInput)) { phone, code ->
            !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)
        }.subscribe({ nextButton.isEnabled = it }, RegisterPhoneActivityReigsterTextChanged3, RegisterPhoneActivityReigsterTextChanged4)
    }

    /** 获取验证码 */
    private fun requestSecurity() {
        val phone = phoneInput.text.toString().trim()
        // An empty phone number stops here with a toast, and no network call is made.
        if (TextUtils.isEmpty(phone)) {
            DialogHelper.showToast(this, getString(R.string.login_phone_empty))
            return
        }
        RetrofitService.instance.api.getReviewSecurityCode(GetReviewSecurityCodeRequest(phone, true, "86", com.ishumei.g.b_2.a()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // isRegistered is checked before result, so an already registered number gets
                    // the registered toast even when result is 0.
                    when {
                        it.isRegistered == 1 -> DialogHelper.showToast(this, getString(R.string.register_phone_registered))
                        it.result == 0 -> DialogHelper.showToast(this, getString(R.string.phone_code_sent))
                        else -> DialogHelper.showToast(this, it.reason)
                    }
                }, RegisterPhoneActivityRequest2, RegisterPhoneActivityRequestSecuurity6)
    }

    /** 校验验证码, then set the password */
    protected open fun request() {
        val phone = phoneInput.text.toString().trim()
        val code = codeInput.text.toString().trim()
        RetrofitService.instance.api.checkSecurityCode(CheckSecurityCodeRequest(phone, "86", code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only isRight equal to 1 moves on. The checked code and the phone number go
                    // to the password screen together with the caller's type extra (default 0),
                    // and this screen closes.
                    if (it.isRight == 1) {
                        JumpUtil.jumpUserSetPassword(this, 1, code, phone, intent.getIntExtra("type", 0))
                        finish()
                    } else {
                        // When the server sends no reason, the local wrong-code text is shown
                        // instead.
                        DialogHelper.showToast(this, if (TextUtils.isEmpty(it.reason)) getString(R.string.phone_code_wrong) else it.reason)
                    }
                }, RegisterPhoneActivityRequest2)
    }
}
