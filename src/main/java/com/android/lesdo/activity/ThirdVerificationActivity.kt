package com.android.lesdo.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.login.ui.PhoneBindActivity
import com.android.lesdo.util.JumpUtil
import com.android.lesdo.util.ThirdPartyLogin
import com.android.lesdo.util.UserSession
import com.dorrotro.android.data.Application

/**
 * Shown after a third-party login that asks for a phone: extra returnType 1 is a new account,
 * 2 an account the server wants bound to a phone. The user binds a phone or skips; a new account
 * goes on to the register photo screen, an existing one to the main tabs.
 */
class ThirdVerificationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_verification)
        val returnType = intent.getIntExtra("returnType", 1)
        // the new account answered by /registerOAuth.do is kept from here on
        UserSession.getInstance(this).saveUser()
        Application.getInstance().onLogin()
        (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.third_verification_title)
        (findViewById<View>(R.id.tv_third_bind_phone) as TextView).setOnClickListener {
            startActivity(Intent(this, PhoneBindActivity::class.java).putExtra("type", returnType))
            finish()
        }
        (findViewById<View>(R.id.tv_third_skip) as TextView).setOnClickListener {
            if (returnType == 1) {
                JumpUtil.jumpRegisterPhoto(this, 1, returnType)
                finish()
            } else {
                ThirdPartyLogin.getInstance().enterMainTab(this)
            }
        }
    }
}
