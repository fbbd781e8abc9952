/*
 * An Rx Action1<Throwable> that handles each error by printing its stack trace.
 */
package com.android.lesdo.lvb.list

import rx.functions.Action1

object ErrorLogAction2 : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        logError(throwable)
    }

    fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
