/*
 * Supplies a shared RxJava completion callback that does nothing.
 */
package com.android.lesdo.live.view

import rx.functions.Action0

class LiveCarPriceCompleteAction {
    companion object : Action0 {
        override fun call() {

        }
    }
}
