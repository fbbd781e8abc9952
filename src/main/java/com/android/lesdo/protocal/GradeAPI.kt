/*
 * Retrofit interface for user level, live privilege and treasure calls. Each method posts a
 * form-encoded body whose single field cmd carries the request object. The path is relative to the
 * Retrofit base URL under grade/, with a fixed os and version query. Each returns an RxJava
 * Observable of the parsed reply. Nothing is sent until it is subscribed, and each subscription
 * sends the request again.
 */
package com.android.lesdo.protocal

import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.response.BaseResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable
import com.android.lesdo.live.model.ExpiredTreasureInfo
import com.android.lesdo.live.model.FindCanGetTreasureInfo
import com.android.lesdo.data.FindTreasureGetListRequest
import com.android.lesdo.data.GetExpireTreasureListRequest
import com.android.lesdo.level.model.LivePrivilegeInfo
import com.android.lesdo.level.model.UserLevelInfo
import com.android.lesdo.level.model.UserLiveLevelDetailInfo
import com.android.lesdo.data.LivePrivilegeRequest
import com.android.lesdo.live.net.ReceiveTreasureRequest
import com.android.lesdo.live.model.ReceivingRecordsInfo
import com.android.lesdo.live.model.ReusltInfo

/**
 * RetrofitService.gradeAPI: levels, privileges and treasure.
 */
interface GradeAPI {

    // live
    @FormUrlEncoded @POST("grade/getLivePrivilege.do?os=android&version=6.2.0")
    fun getLivePrivilege(@Field("cmd") r: LivePrivilegeRequest): Observable<LivePrivilegeInfo>
    /**
     * Takes only the common BaseRequest, so the server decides whose level is returned.
     */
    @FormUrlEncoded @POST("grade/getUserLevel.do?os=android&version=6.2.0")
    fun getUserLevel(@Field("cmd") r: BaseRequest): Observable<UserLevelInfo>
    /**
     * Also takes only BaseRequest; the reply is the live-level detail rather than the plain level.
     */
    @FormUrlEncoded @POST("grade/getUserLiveLevelDetail.do?os=android&version=6.2.0")
    fun getUserLiveLevelDetail(@Field("cmd") r: BaseRequest): Observable<UserLiveLevelDetailInfo>
    @FormUrlEncoded @POST("grade/getExpireTreasureList.do?os=android&version=6.2.0")
    fun getExpireTreasureList(@Field("cmd") r: GetExpireTreasureListRequest): Observable<ExpiredTreasureInfo>
    /**
     * Returns the receiving records for the paging or filter fields in FindTreasureGetListRequest.
     */
    @FormUrlEncoded @POST("grade/findTreasureGetList.do?os=android&version=6.2.0")
    fun findTreasureGetList(@Field("cmd") r: FindTreasureGetListRequest): Observable<ReceivingRecordsInfo>
    /**
     * Takes only BaseRequest and returns what can currently be claimed.
     */
    @FormUrlEncoded @POST("grade/findCanGetTreasure.do?os=android&version=6.2.0")
    fun findCanGetTreasure(@Field("cmd") r: BaseRequest): Observable<FindCanGetTreasureInfo>
    /**
     * Claims the treasure named in ReceiveTreasureRequest; the reply is the shared ReusltInfo
     * result type.
     */
    @FormUrlEncoded @POST("grade/receiveTreasure.do?os=android&version=6.2.0")
    fun receiveTreasure(@Field("cmd") r: ReceiveTreasureRequest): Observable<ReusltInfo>
}
