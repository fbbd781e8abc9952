/*
 * Rx error callback that hands each throwable it receives, null included, straight to
 * ThrowableExtension.printStackTrace.
 */
package com.android.lesdo.activity

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import rx.functions.Action1

internal object ThirdVerificationActivityLogErrorAction : Action1<Throwable> {
  override fun call(throwable: Throwable?) = logError(throwable)

  fun logError(throwable: Throwable?) {
    ThrowableExtension.printStackTrace(throwable)
  }
}
