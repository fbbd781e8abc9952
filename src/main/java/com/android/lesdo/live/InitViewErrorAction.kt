/*
 * A singleton Action1 error handler that only prints the throwable's stack trace.
 */
package com.android.lesdo.live

import rx.functions.Action1

internal object InitViewErrorAction : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
