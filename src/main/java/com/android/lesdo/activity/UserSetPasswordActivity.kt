/*
 * Collects a new password twice, checks it, and sends it for one of two flows chosen by the
 * SET_PASSWORD_TYPE extra. submit validates the inputs and passes the Md5Util.md5Hex value, never
 * the typed text, to request, which either registers the phone or sets the password for it. On a
 * zero result each flow records that value, through LoginActivity.saveSession or UserSession, and
 * moves on to the register photo screen; otherwise the server's reason is shown as a toast.
 */
package com.android.lesdo.activity

import android.os.Bundle
import android.view.View
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.login.net.RegisterRequest
import com.android.lesdo.login.net.SetPasswordRequest
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.DialogHelper
import com.android.lesdo.util.JumpUtil
import com.android.lesdo.util.Md5Util
import com.android.lesdo.util.UserSession
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 设置密码. Extras from JumpUtil.jumpUserSetPassword: SET_PASSWORD_TYPE (1 registers the phone,
 * 2 sets the password of a phone just bound to a third-party account), CODE, PHONE and type.
 * Both go on to the register photo screen.
 */
class UserSetPasswordActivity : BaseActivity() {

    private lateinit var passwordInput: EditText
    private lateinit var confirmInput: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_set_password)
        passwordInput = findViewById<View>(R.id.et_set_password) as EditText
        confirmInput = findViewById<View>(R.id.et_set_password_confirm) as EditText
        (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.set_password_title)
        (findViewById<View>(R.id.tv_set_password_submit) as TextView).setOnClickListener { submit() }
    }

    private fun submit() {
        val password = passwordInput.text.toString()
        val confirm = confirmInput.text.toString()
        // Checks run in order and only the first failure shows its toast: an empty field, then
        // fewer than 6 characters, then a confirm that differs. For example abcde fails on length
        // even if the confirm differs too.
        when {
            TextUtils.isEmpty(password) -> DialogHelper.showToast(this, getString(R.string.login_password_empty))
            password.length < 6 -> DialogHelper.showToast(this, getString(R.string.set_password_short))
            password != confirm -> DialogHelper.showToast(this, getString(R.string.set_password_mismatch))
            else -> request(Md5Util.md5Hex(password))
        }
    }

    private fun request(passwordCipher: String) {
        // Missing PHONE or CODE extras become empty strings and are sent as such; type defaults to
        // 0 and is only forwarded to the photo screen.
        val phone = intent.getStringExtra("PHONE") ?: ""
        val code = intent.getStringExtra("CODE") ?: ""
        val type = intent.getIntExtra("type", 0)
        // A missing SET_PASSWORD_TYPE counts as 1, so only a value other than 1 takes the
        // set-password branch.
        if (intent.getIntExtra("SET_PASSWORD_TYPE", 1) == 1) {
            // The call runs on the io scheduler and its result is handled on the main thread,
            // where the toasts, the jump and finish() can touch the UI.
            RetrofitService.instance.api.register(RegisterRequest(phone, "86", passwordCipher, code))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.result == 0) {
                            // The session is saved before leaving, and the first argument to
                            // jumpRegisterPhoto, 1 here and 2 below, matches the branch taken.
                            LoginActivity.saveSession(this, it, passwordCipher)
                            JumpUtil.jumpRegisterPhoto(this, 1, type)
                            finish()
                        } else {
                            DialogHelper.showToast(this, it.reason)
                        }
                    }, UserSetPasswordActivityLogErrorAction, UserSetPasswordActivityNoOpAction)
        } else {
            RetrofitService.instance.api.setPassword(SetPasswordRequest(phone, code, passwordCipher))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.result == 0) {
                            // Only the session's password value is changed here, after which
                            // saveUser is called on the same session.
                            val session = UserSession.getInstance(this)
                            session.passwordCipher = passwordCipher
                            session.saveUser()
                            JumpUtil.jumpRegisterPhoto(this, 2, type)
                            finish()
                        } else {
                            DialogHelper.showToast(this, it.reason)
                        }
                    }, UserSetPasswordActivityLogErrorAction, UserSetPasswordActivityNoOpAction)
        }
    }
}
