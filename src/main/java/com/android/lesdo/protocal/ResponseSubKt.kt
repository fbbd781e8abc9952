/*
 * Adds an Rx subscribe that passes items with result 0 to onNext, sends other results to onError
 * or a generic server-failure handler, and always forwards stream errors to onError.
 */
package com.android.lesdo.protocal

import com.android.lesdo.data.DataErrorHandler
import com.android.lesdo.data.DataResult
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.util.LogUtil

import rx.Observable
import rx.Subscription
import rx.functions.Action1

/**
 * result 为 0 时回调 onNext，否则按 onError 的类型处理数据异常
 */
inline fun <T : ReusltInfo>  Observable<T>.subscribeLD(onError: Action1<Throwable> = OnErrorNoActions(), crossinline onNext:(T)->Unit): Subscription {

    return subscribe({
        if (it.result == 0) {
            onNext(it)
        } else if (onError is OnDataErrorActions) {
            // The failed item itself goes to this callback, not a Throwable.
            onError.call(it)
        } else if (onError is OnErrorNoActions) {
            // Only the default handler reaches here; other onError types ignore non-zero results.
            DataErrorHandler.getInstance().handleDataErrorMessage(DataResult.RESULT_FAILURE_SERVER)
        }
    },{
        onError.call(it)
    },{
        LogUtil.d("请求完成")
    })
}
