package com.android.lesdo.activity

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import rx.functions.Action1

/**
 * Forwards any throwable, even null, to ThrowableExtension.printStackTrace without wrapping it.
 */
internal object UserSetPasswordActivityLogErrorAction : Action1<Throwable> {
  override fun call(throwable: Throwable?) = logError(throwable)

  fun logError(throwable: Throwable?) {
    ThrowableExtension.printStackTrace(throwable)
  }
}
