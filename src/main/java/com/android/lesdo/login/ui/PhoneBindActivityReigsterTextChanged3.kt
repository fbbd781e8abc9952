package com.android.lesdo.login.ui

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import rx.functions.Action1

internal object PhoneBindActivityReigsterTextChanged3 : Action1<Throwable> {
    override fun call(throwable: Throwable?) {
        // The nullable throwable goes to ThrowableExtension.printStackTrace unchanged, null included.
        ThrowableExtension.printStackTrace(throwable)
    }
}
