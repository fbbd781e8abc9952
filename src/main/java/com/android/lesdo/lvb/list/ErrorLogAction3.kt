/*
 * Prints the stack trace of each Throwable passed to call or logError.
 */
package com.android.lesdo.lvb.list

import rx.functions.Action1

object ErrorLogAction3 : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        logError(throwable)
    }

    fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
