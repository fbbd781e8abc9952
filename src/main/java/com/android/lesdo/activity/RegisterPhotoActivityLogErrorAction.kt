/*
 * Rx error callback that passes each throwable it receives, null included, directly to
 * ThrowableExtension.printStackTrace.
 */
package com.android.lesdo.activity

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import rx.functions.Action1

internal object RegisterPhotoActivityLogErrorAction : Action1<Throwable> {
  override fun call(throwable: Throwable?) = logError(throwable)

  fun logError(throwable: Throwable?) {
    ThrowableExtension.printStackTrace(throwable)
  }
}
