/*
 * Singleton RxJava Action0 whose call body is empty and has no effect.
 */
package com.android.lesdo.login.ui

import rx.functions.Action0

internal object RegisterPhoneActivityReigsterTextChanged4 : Action0 {
    override fun call() {

    }
}
