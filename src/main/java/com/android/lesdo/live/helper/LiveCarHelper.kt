package com.android.lesdo.live.helper

import com.android.lesdo.live.model.LiveCarInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import rx.schedulers.Schedulers

/**
 * Keeps the user's equipped car (shown as the entrance effect when entering a room).
 */
object LiveCarHelper {

    private var myCar: LiveCarInfo? = null

    fun getMyCar(): LiveCarInfo? = myCar

    /** Reloads the equipped car from the server. */
    fun requestCarInfo() {
        RetrofitService.getInstance().liveAPI.getMyCarInfo(BaseRequest())
                .subscribeOn(Schedulers.io())
                .subscribe({ info: LiveCarInfo? ->
                    if (info != null && info.result == 0) {
                        myCar = info
                    }
                }, { e: Throwable -> e.printStackTrace() })
    }
}
