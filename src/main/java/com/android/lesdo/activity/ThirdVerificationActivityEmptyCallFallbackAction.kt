/*
 * Rx zero-argument callback whose call does nothing at all.
 */
package com.android.lesdo.activity

import rx.functions.Action0

internal object ThirdVerificationActivityEmptyCallFallbackAction : Action0 {
  override fun call() {
    // no-op
  }
}
