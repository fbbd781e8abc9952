/*
 * A no-op Rx Action0 for callbacks that need nothing done.
 */
package com.android.lesdo.social.fragment

import rx.functions.Action0

internal object EmptyAction : Action0 {
    override fun call() {
    }
}
