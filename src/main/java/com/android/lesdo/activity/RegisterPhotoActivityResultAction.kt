/*
 * Rx callback that accepts a ReusltInfo result, null included, and ignores it without action.
 */
package com.android.lesdo.activity

import com.android.lesdo.live.model.ReusltInfo
import rx.functions.Action1

internal object RegisterPhotoActivityResultAction : Action1<ReusltInfo> {
  override fun call(reusltInfo: ReusltInfo?) = handleResult(reusltInfo)

  fun handleResult(reusltInfo: ReusltInfo?) {
    // no-op
  }
}
