/*
 * Rx error callback that accepts any throwable, null included, and drops it.
 */
package com.android.lesdo.activity

import rx.functions.Action1

internal object MainActivityIgnoreErrorAction : Action1<Throwable> {
  override fun call(throwable: Throwable?) = ignoreError(throwable)

  fun ignoreError(throwable: Throwable?) {
    // no-op
  }
}
