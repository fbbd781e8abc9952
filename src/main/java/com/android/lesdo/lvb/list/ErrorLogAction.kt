/*
 * Prints a Throwable's stack trace; usable wherever an Rx Action1<Throwable> is expected.
 */
package com.android.lesdo.lvb.list

import rx.functions.Action1

object ErrorLogAction : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        logError(throwable)
    }

    fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
