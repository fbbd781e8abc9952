/*
 * Rx error callback that passes every throwable it receives, null included, unchanged to
 * ThrowableExtension.printStackTrace for printing.
 */
package com.android.lesdo.activity

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import rx.functions.Action1

internal object ThirdVerificationActivityLogErrorFallbackAction : Action1<Throwable> {
  override fun call(throwable: Throwable?) = logError(throwable)

  fun logError(throwable: Throwable?) {
    ThrowableExtension.printStackTrace(throwable)
  }
}
