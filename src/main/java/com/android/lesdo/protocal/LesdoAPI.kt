/*
 * Retrofit interface for the app's account, community, topic, messaging, live-income and payment
 * calls. Every method is a form-encoded POST to a path relative to the base URL, with a fixed os
 * and version query. Each returns an RxJava Observable that sends nothing until subscribed.
 * CoinPayCentralActivity uses googleRechargeList from here, and the other pay calls share the pay/
 * prefix.
 */
package com.android.lesdo.protocal

import com.android.lesdo.cimema.model.CinemaInfo
import com.android.lesdo.data.BaseDataInfo
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.data.chat.GooglePayOrderRequest
import com.android.lesdo.data.chat.GooglePayValidateRequest
import com.android.lesdo.googleplay.model.GooglePayOrderInfo
import com.android.lesdo.googleplay.model.GooglePayValidateInfo
import com.android.lesdo.googleplay.model.GoogleRechargeListInfo
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.login.model.LoginInfo
import com.android.lesdo.login.model.CheckSecurityCodeInfo
import com.android.lesdo.login.net.BindPhoneRequest
import com.android.lesdo.login.net.CheckSecurityCodeRequest
import com.android.lesdo.login.net.GetReviewSecurityCodeRequest
import com.android.lesdo.login.net.LoginRequest
import com.android.lesdo.login.net.RegisterPhotoRequest
import com.android.lesdo.login.net.RegisterRequest
import com.android.lesdo.login.net.SetPasswordRequest
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.protocal.request.CinemaRequest
import com.android.lesdo.protocal.request.CommunityRequest
import com.android.lesdo.protocal.request.GetTypeCardRequest
import com.android.lesdo.domain.newcard.CommunityInfo
import com.android.lesdo.domain.newcard.PostCardInfo
import com.android.lesdo.data.MyTopicDataInfo
import com.android.lesdo.data.chat.MyTopicDataRequest
import com.android.lesdo.data.chat.CancelTopicRequest
import com.android.lesdo.protocal.request.ImEaseCallBackRequest
import com.google.gson.JsonObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable
import com.android.lesdo.response.BaseResponse
import com.android.lesdo.live.model.AddUserPayInfo
import com.android.lesdo.data.chat.AddUserPayInfoRequest
import com.android.lesdo.data.chat.GetUserInfoForLiveRequest
import com.android.lesdo.live.model.UserInfo

/**
 * RetrofitService.api: the app's general calls. Each sends its request object as the encrypted
 * form field "cmd".
 */
interface LesdoAPI {

    // account
    @FormUrlEncoded
    @POST("login.do?os=android&version=6.2.0")
    fun login(@Field("cmd") request: LoginRequest): Observable<LoginInfo>

    /**
     * Registration returns the same LoginInfo type as login and registerPhoto, so callers can read
     * all three replies alike.
     */
    @FormUrlEncoded
    @POST("register.do?os=android&version=6.2.0")
    fun register(@Field("cmd") request: RegisterRequest): Observable<LoginInfo>

    /**
     * Logout takes only the common request fields and returns the generic BaseDataInfo.
     */
    @FormUrlEncoded
    @POST("logout.do?os=android&version=6.2.0")
    fun logout(@Field("cmd") request: BaseRequest): Observable<BaseDataInfo>

    /**
     * Requests a security code for the phone or account in the request; the reply carries only a
     * result.
     */
    @FormUrlEncoded
    @POST("login/getReviewSecurityCode.do?os=android&version=6.2.0")
    fun getReviewSecurityCode(@Field("cmd") request: GetReviewSecurityCodeRequest): Observable<ReusltInfo>

    /**
     * Checks the code the user entered; the reply type is specific to this check.
     */
    @FormUrlEncoded
    @POST("login/checkSecurityCode.do?os=android&version=6.2.0")
    fun checkSecurityCode(@Field("cmd") request: CheckSecurityCodeRequest): Observable<CheckSecurityCodeInfo>

    /**
     * Binding a phone returns the generic BaseDataInfo, as setPassword and cancelTopic do.
     */
    @FormUrlEncoded
    @POST("login/bindPhone.do?os=android&version=6.2.0")
    fun bindPhone(@Field("cmd") request: BindPhoneRequest): Observable<BaseDataInfo>

    /**
     * Sets the password given in SetPasswordRequest.
     */
    @FormUrlEncoded
    @POST("login/setPassword.do?os=android&version=6.2.0")
    fun setPassword(@Field("cmd") request: SetPasswordRequest): Observable<BaseDataInfo>

    /**
     * Uploads the registration photo and answers with LoginInfo, like login.
     */
    @FormUrlEncoded
    @POST("login/registerPhoto.do?os=android&version=6.2.0")
    fun registerPhoto(@Field("cmd") request: RegisterPhotoRequest): Observable<LoginInfo>

    // community
    @FormUrlEncoded
    @POST("query/cinema.do?os=android&version=6.2.0")
    fun queryCinema(@Field("cmd") request: CinemaRequest): Observable<CinemaInfo>

    /**
     * Community query; the reply is the newcard CommunityInfo model.
     */
    @FormUrlEncoded
    @POST("query/community.do?os=android&version=6.2.0")
    fun queryCommunity(@Field("cmd") request: CommunityRequest): Observable<CommunityInfo>

    /**
     * Fetches the posts for the type given in GetTypeCardRequest.
     */
    @FormUrlEncoded
    @POST("query/getPostedSetForType.do?os=android&version=6.2.0")
    fun queryGetPostedSetForType(@Field("cmd") request: GetTypeCardRequest): Observable<PostCardInfo>

    /**
     * Fetches the user's topic data for the fields in MyTopicDataRequest.
     */
    @FormUrlEncoded
    @POST("topic/myTopicData.do?os=android&version=6.2.0")
    fun myTopicDataic(@Field("cmd") request: MyTopicDataRequest): Observable<MyTopicDataInfo>

    /**
     * Cancels the topic named in CancelTopicRequest.
     */
    @FormUrlEncoded
    @POST("topic/cancelTopic.do?os=android&version=6.2.0")
    fun cancelTopic(@Field("cmd") request: CancelTopicRequest): Observable<BaseDataInfo>

    // people
    @FormUrlEncoded
    @POST("createRS.do?os=android&version=6.2.0")
    fun createRS(@Field("cmd") request: CreateRSRequest): Observable<ReusltInfo>

    // messaging
    @FormUrlEncoded
    @POST("im/imEaseCallBack.do?os=android&version=6.2.0")
    fun imEaseCallBack(@Field("cmd") request: ImEaseCallBackRequest): Observable<ReusltInfo>

    // live
    @FormUrlEncoded @POST("user/getUserInfoLive.do?os=android&version=6.2.0")
    fun getUserInfoLive(@Field("cmd") r: GetUserInfoForLiveRequest): Observable<UserInfo>
    /**
     * Withdrawal is requested with only the common BaseRequest fields; the reply holds only a
     * result.
     */
    @FormUrlEncoded @POST("live/applyForWithdraw.do?os=android&version=6.2.0")
    fun applyForWithdraw(@Field("cmd") r: BaseRequest): Observable<ReusltInfo>
    /**
     * Saves the payout details from AddUserPayInfoRequest and returns them as AddUserPayInfo.
     */
    @FormUrlEncoded @POST("live/addUserPayInfo.do?os=android&version=6.2.0")
    fun addUserPayInfo(@Field("cmd") r: AddUserPayInfoRequest): Observable<AddUserPayInfo>

    // pay
    @FormUrlEncoded
    @POST("pay/findRechargeListInfo.do?os=android&version=6.2.0")
    fun googleRechargeList(@Field("cmd") request: BaseRequest): Observable<GoogleRechargeListInfo>

    /**
     * Creates a server order for a Google Play purchase from GooglePayOrderRequest.
     */
    @FormUrlEncoded
    @POST("pay/googlePayOrder.do?os=android&version=6.2.0")
    fun googlePayOrder(@Field("cmd") request: GooglePayOrderRequest): Observable<GooglePayOrderInfo>

    /**
     * Sends a completed purchase to the server for validation.
     */
    @FormUrlEncoded
    @POST("pay/googlePayValidate.do?os=android&version=6.2.0")
    fun googlePayValidate(@Field("cmd") request: GooglePayValidateRequest): Observable<GooglePayValidateInfo>

    /**
     * Returns the raw Gson JsonObject, so callers read the version fields by name with no model
     * class.
     */
    @FormUrlEncoded
    @POST("getVersionInfo.do?os=android&version=6.2.0")
    fun versionInfo(@Field("cmd") request: BaseRequest): Observable<JsonObject>

    /**
     * Both history calls return types from domain.card, written fully qualified here.
     */
    @FormUrlEncoded
    @POST("pay/purchaseRecord.do?os=android&version=6.2.0")
    fun purchaseRecord(@Field("cmd") request: BaseRequest): Observable<com.android.lesdo.domain.card.MinePurchase>

    /**
     * Gift-sending history is served from the live/ path but typed as MineConsume.
     */
    @FormUrlEncoded
    @POST("live/sendGiftHistory.do?os=android&version=6.2.0")
    fun sendGiftHistory(@Field("cmd") request: BaseRequest): Observable<com.android.lesdo.domain.card.MineConsume>
}
