/*
 * Retrofit interface that posts a form-encoded request under the field cmd and emits the server's
 * reply as an RxJava Observable.
 */
package com.android.lesdo.im.net

import com.android.lesdo.data.SetMiRegidInfo
import com.android.lesdo.data.chat.SetMIRegidRequest
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface ChatAPI {

    @POST("push/setXiaoMiRegId.do?os=android&version=6.2.0")
    @FormUrlEncoded
    fun setXiaoMiRegId(@Field("cmd") params: SetMIRegidRequest): Observable<SetMiRegidInfo>
}
