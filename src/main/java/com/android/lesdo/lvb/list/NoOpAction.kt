/*
 * An Rx Action0 whose call does nothing and returns Unit.
 */
package com.android.lesdo.lvb.list

import rx.functions.Action0

object NoOpAction : Action0 {
    override fun call() = Unit
}
