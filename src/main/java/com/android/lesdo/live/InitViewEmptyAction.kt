/*
 * A singleton no-op Action0 whose call does nothing when invoked.
 */
package com.android.lesdo.live

import rx.functions.Action0

internal object InitViewEmptyAction : Action0 {
    override fun call() {

    }
}
