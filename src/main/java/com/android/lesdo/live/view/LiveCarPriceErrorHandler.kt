/*
 * Supplies a shared RxJava error callback that prints the stack trace of any non-null throwable
 * and shows a fixed toast.
 */
package com.android.lesdo.live.view

import com.android.lesdo.utilcode.util.ToastUtil
import rx.functions.Action1

class LiveCarPriceErrorHandler {
    companion object : Action1<Throwable?> {
        override fun call(err: Throwable?) {
            err?.printStackTrace()
            ToastUtil.show("请求失败")
        }
    }
}
