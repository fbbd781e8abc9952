/*
 * Singleton RxJava Func1 that returns true only for Strings; null gives false.
 */
package com.android.lesdo.login.ui

import rx.functions.Func1

internal object RegisterPhoneActivityRegisterLiveNumChange1 : Func1<Any?, Boolean> {
    override fun call(o: Any?): Boolean {
        return o is String
    }
}
