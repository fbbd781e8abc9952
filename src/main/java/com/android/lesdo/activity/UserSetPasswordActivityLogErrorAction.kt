package com.android.lesdo.activity

import com.google.a.a.a.a.a.ThrowableExtension
import rx.functions.Action1

/**
 * Forwards any throwable, even null, to ThrowableExtension.b without wrapping it.
 */
internal object UserSetPasswordActivityLogErrorAction : Action1<Throwable> {
  override fun call(throwable: Throwable?) = logError(throwable)

  fun logError(throwable: Throwable?) {
    ThrowableExtension.b(throwable)
  }
}
