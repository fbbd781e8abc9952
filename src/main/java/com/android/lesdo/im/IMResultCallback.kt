/*
 * Callback base with no-op success and error hooks; subclasses override only what they need.
 */
package com.android.lesdo.im

/**
 * IM回调
 */
open class IMResultCallback<in T> {

    open fun onSuccess(result: T) {}

    open fun onError() {}
}
