package com.android.lesdo.protocal

import com.android.lesdo.data.BaseDataInfo
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.data.chat.GooglePayOrderRequest
import com.android.lesdo.data.chat.GooglePayValidateRequest
import com.android.lesdo.googleplay.model.GooglePayOrderInfo
import com.android.lesdo.googleplay.model.GooglePayValidateInfo
import com.android.lesdo.googleplay.model.GoogleRechargeListInfo
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.login.model.LoginInfo
import com.android.lesdo.login.net.LoginRequest
import com.android.lesdo.login.net.RegisterRequest
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.protocal.request.ImEaseCallBackRequest
import com.google.gson.JsonObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

/**
 * RetrofitService.api: the app's general calls. Each sends its request object as the encrypted
 * form field "cmd".
 */
interface LesdoAPI {

    // account
    @FormUrlEncoded
    @POST("login.do?os=android&version=6.2.0")
    fun login(@Field("cmd") request: LoginRequest): Observable<LoginInfo>

    @FormUrlEncoded
    @POST("register.do?os=android&version=6.2.0")
    fun register(@Field("cmd") request: RegisterRequest): Observable<LoginInfo>

    @FormUrlEncoded
    @POST("logout.do?os=android&version=6.2.0")
    fun logout(@Field("cmd") request: BaseRequest): Observable<BaseDataInfo>

    // community

    // people
    @FormUrlEncoded
    @POST("createRS.do?os=android&version=6.2.0")
    fun createRS(@Field("cmd") request: CreateRSRequest): Observable<ReusltInfo>

    // messaging
    @FormUrlEncoded
    @POST("im/imEaseCallBack.do?os=android&version=6.2.0")
    fun imEaseCallBack(@Field("cmd") request: ImEaseCallBackRequest): Observable<ReusltInfo>

    // live

    // pay
    @FormUrlEncoded
    @POST("pay/findRechargeListInfo.do?os=android&version=6.2.0")
    fun googleRechargeList(@Field("cmd") request: BaseRequest): Observable<GoogleRechargeListInfo>

    @FormUrlEncoded
    @POST("pay/googlePayOrder.do?os=android&version=6.2.0")
    fun googlePayOrder(@Field("cmd") request: GooglePayOrderRequest): Observable<GooglePayOrderInfo>

    @FormUrlEncoded
    @POST("pay/googlePayValidate.do?os=android&version=6.2.0")
    fun googlePayValidate(@Field("cmd") request: GooglePayValidateRequest): Observable<GooglePayValidateInfo>

    @FormUrlEncoded
    @POST("getVersionInfo.do?os=android&version=6.2.0")
    fun versionInfo(@Field("cmd") request: BaseRequest): Observable<JsonObject>
}
