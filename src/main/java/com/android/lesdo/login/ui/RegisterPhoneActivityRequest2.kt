package com.android.lesdo.login.ui

import com.google.a.a.a.a.a.a_2
import rx.functions.Action1

internal object RegisterPhoneActivityRequest2 : Action1<Throwable> {
    override fun call(throwable: Throwable?) {
        // The nullable throwable goes to a_2.b unchanged, null included.
        a_2.b(throwable)
    }
}
