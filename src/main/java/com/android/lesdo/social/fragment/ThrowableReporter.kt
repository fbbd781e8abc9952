/*
 * Rx error handler that prints each throwable's stack trace; used by getSocials.
 */
package com.android.lesdo.social.fragment

import rx.functions.Action1

internal object ThrowableReporter : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
