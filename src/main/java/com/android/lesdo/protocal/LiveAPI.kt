/*
 * Retrofit interface for live rooms: browsing and search, entering and refreshing a room, gifts,
 * red envelopes, cars, PK, paid chat and co-streaming. Every method is a form-encoded POST to a
 * path relative to the base URL under live/, with a fixed os and version query. Each returns an
 * RxJava Observable that sends nothing until subscribed and sends again on each subscription.
 * Several calls share request or reply types, so one model class can serve more than one endpoint.
 */
package com.android.lesdo.protocal

import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.response.BaseResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable
import com.android.lesdo.live.net.ApplyAttendChatInfo
import com.android.lesdo.live.net.ApplyAttendChatRequest
import com.android.lesdo.live.net.BuyCarRequest
import com.android.lesdo.live.net.CancelAttendChatInfo
import com.android.lesdo.live.net.CancelAttendChatRequest
import com.android.lesdo.live.net.CancelConnectLiveRequest
import com.android.lesdo.live.net.CarIdRequest
import com.android.lesdo.live.net.CheckChatTimeInfo
import com.android.lesdo.live.net.CheckChatTimeRequest
import com.android.lesdo.live.model.CheckLiveConnectStatusInfo
import com.android.lesdo.live.net.CheckLiveConnectStatusRequest
import com.android.lesdo.live.net.ConsumChatTimeRequest
import com.android.lesdo.live.net.ConsumeChatTimeInfo
import com.android.lesdo.live.model.DobiRankInfo
import com.android.lesdo.live.net.EnterAttendChatRoomInfo
import com.android.lesdo.live.model.EnterLiveInfo
import com.android.lesdo.live.net.EnterUserLiveRequest
import com.android.lesdo.live.net.FindGiftListInfoRequest
import com.android.lesdo.live.net.FindLiveListByTypeRequest
import com.android.lesdo.live.net.GetBonusDetailRequest
import com.android.lesdo.live.model.GetConnectUserInfo
import com.android.lesdo.live.net.GetConnectUserInfoRequest
import com.android.lesdo.live.net.GetHotLiveListRequest
import com.android.lesdo.live.net.GetLiveBaseRequest
import com.android.lesdo.live.net.GetLiveBonusesListRequest
import com.android.lesdo.live.net.GetLiveListRequest
import com.android.lesdo.live.model.GetNewProgramListInfo
import com.android.lesdo.live.net.GetPKUserListRequest
import com.android.lesdo.live.model.GetProgramInfoInfo
import com.android.lesdo.live.net.GetProgramInfoRequest
import com.android.lesdo.live.net.GetSearchLiveListRequest
import com.android.lesdo.live.net.GetSendBonusUserInfoRequest
import com.android.lesdo.live.net.GetUserLiveListInfo
import com.android.lesdo.live.model.GiftInfo
import com.android.lesdo.live.net.InitZegoSdkInfo
import com.android.lesdo.live.net.InviteCancelOrEndPKRequest
import com.android.lesdo.lvb.model.LVBBean
import com.android.lesdo.live.model.LiveCar
import com.android.lesdo.live.model.LiveCarInfo
import com.android.lesdo.live.model.LiveCarPrice
import com.android.lesdo.live.model.LiveRedEnvelopeListInfo
import com.android.lesdo.live.model.LiveRedEnvelopeSnatchResultInfo
import com.android.lesdo.lvb.model.LiveTopListByTypeBean
import com.android.lesdo.lvb.model.LiveFindBean
import com.android.lesdo.live.model.LiverHandleConnectInfo
import com.android.lesdo.live.net.PKEndInfo
import com.android.lesdo.live.model.RedEnvelopeConfigInfo
import com.android.lesdo.live.model.RefreshLiveInfo
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.live.net.SendBonusUserInfo
import com.android.lesdo.live.net.SendGiftInfo
import com.android.lesdo.live.net.SendGiftRequest
import com.android.lesdo.live.net.SendRedEnvelopeRequest
import com.android.lesdo.live.model.SendRedEnvelopeResponse
import com.android.lesdo.live.net.SnatchBonusRequest
import com.android.lesdo.live.model.SnatchBonusResultListInfo
import com.android.lesdo.live.net.SubmitChatReviewRequest
import com.android.lesdo.live.net.UserCancelConnectLiveRequest
import com.android.lesdo.live.net.UserStartConnectLiveInfo
import com.android.lesdo.live.net.UserStartConnectLiveRequest
import com.android.lesdo.data.chat.findAllLiveTopListByTypeRequest
import com.android.lesdo.live.model.StartLiveInfo
import com.android.lesdo.live.net.StartLiveRequest
import com.android.lesdo.live.net.AutoAgainPkRequest
import com.android.lesdo.live.net.GetRandomUserPkInfo
import com.android.lesdo.live.net.InviteAnchorRequest
import com.android.lesdo.live.net.LiverHandleConnectRequest
import com.android.lesdo.live.net.UserConnectLiveRequest

/**
 * RetrofitService.liveAPI: live rooms.
 */
interface LiveAPI {

    // live
    @FormUrlEncoded @POST("live/findLiveList.do?os=android&version=6.2.0")
    fun findLiveList(@Field("cmd") r: GetLiveListRequest): Observable<LVBBean>
    /**
     * Top lists by type; its request class is the lower-case findAllLiveTopListByTypeRequest from
     * data.chat.
     */
    @FormUrlEncoded @POST("live/findAllLiveTopListByType.do?os=android&version=6.2.0")
    fun findAllLiveTopListByType(@Field("cmd") r: findAllLiveTopListByTypeRequest): Observable<LiveTopListByTypeBean>
    /**
     * enterLive, refreshLive and enterAttendChatRoom all take EnterUserLiveRequest but return
     * different reply types.
     */
    @FormUrlEncoded @POST("live/enterLive.do?os=android&version=6.2.0")
    fun enterLive(@Field("cmd") r: EnterUserLiveRequest): Observable<EnterLiveInfo>
    /**
     * Refresh reuses the enter request and returns RefreshLiveInfo instead of EnterLiveInfo.
     */
    @FormUrlEncoded @POST("live/refreshLive.do?os=android&version=6.2.0")
    fun refreshLive(@Field("cmd") r: EnterUserLiveRequest): Observable<RefreshLiveInfo>
    /**
     * getDobiRankInfo and checkBarrage both take GetLiveBaseRequest.
     */
    @FormUrlEncoded @POST("live/getDobiRankInfo.do?os=android&version=6.2.0")
    fun getDobiRankInfo(@Field("cmd") r: GetLiveBaseRequest): Observable<DobiRankInfo>
    /**
     * The barrage check answers only with the shared ReusltInfo result.
     */
    @FormUrlEncoded @POST("live/checkBarrage.do?os=android&version=6.2.0")
    fun checkBarrage(@Field("cmd") r: GetLiveBaseRequest): Observable<ReusltInfo>
    /**
     * This call and the next two all take FindGiftListInfoRequest and are parsed as GiftInfo.
     */
    @FormUrlEncoded @POST("live/findGiftListInfo.do?os=android&version=6.2.0")
    fun findGiftListInfo(@Field("cmd") r: FindGiftListInfoRequest): Observable<GiftInfo>
    /**
     * Same request and reply types as findGiftListInfo; only the path differs.
     */
    @FormUrlEncoded @POST("live/findDoGiftListInfo.do?os=android&version=6.2.0")
    fun findDoGiftListInfo(@Field("cmd") r: FindGiftListInfoRequest): Observable<GiftInfo>
    /**
     * Also parsed as GiftInfo, so its fields are read through the same model.
     */
    @FormUrlEncoded @POST("live/findDoGiftResultListInfo.do?os=android&version=6.2.0")
    fun findDoGiftResultListInfo(@Field("cmd") r: FindGiftListInfoRequest): Observable<GiftInfo>
    /**
     * Sends the gift described in SendGiftRequest and returns SendGiftInfo.
     */
    @FormUrlEncoded @POST("live/sendGift.do?os=android&version=6.2.0")
    fun sendGift(@Field("cmd") r: SendGiftRequest): Observable<SendGiftInfo>
    /**
     * Lists a room's red envelopes as LiveRedEnvelopeListInfo.
     */
    @FormUrlEncoded @POST("live/getLiveBonusesList.do?os=android&version=6.2.0")
    fun getLiveBonusesList(@Field("cmd") r: GetLiveBonusesListRequest): Observable<LiveRedEnvelopeListInfo>
    /**
     * Returns the sender's info for the envelope in GetSendBonusUserInfoRequest.
     */
    @FormUrlEncoded @POST("live/getSendBonusUserInfo.do?os=android&version=6.2.0")
    fun getSendBonusUserInfo(@Field("cmd") r: GetSendBonusUserInfoRequest): Observable<SendBonusUserInfo>
    /**
     * findCarList and buyCar both return LiveCar, so a purchase reply can be read like the car
     * list.
     */
    @FormUrlEncoded @POST("live/findCarList.do?os=android&version=6.2.0")
    fun findCarList(@Field("cmd") r: BaseRequest): Observable<LiveCar>
    /**
     * findCarPriceList and replaceCar both take CarIdRequest, which identifies a single car.
     */
    @FormUrlEncoded @POST("live/findCarPriceList.do?os=android&version=6.2.0")
    fun findCarPriceList(@Field("cmd") r: CarIdRequest): Observable<LiveCarPrice>
    /**
     * Buys a car with the fields in BuyCarRequest.
     */
    @FormUrlEncoded @POST("live/buyCar.do?os=android&version=6.2.0")
    fun buyCar(@Field("cmd") r: BuyCarRequest): Observable<LiveCar>
    /**
     * Switches the current car; the reply holds only a result.
     */
    @FormUrlEncoded @POST("live/replaceCar.do?os=android&version=6.2.0")
    fun replaceCar(@Field("cmd") r: CarIdRequest): Observable<ReusltInfo>
    /**
     * Takes only BaseRequest, so the server decides whose car info is returned.
     */
    @FormUrlEncoded @POST("live/getMyCarInfo.do?os=android&version=6.2.0")
    fun getMyCarInfo(@Field("cmd") r: BaseRequest): Observable<LiveCarInfo>
    /**
     * Fetches the co-streaming partner's info.
     */
    @FormUrlEncoded @POST("live/getConnectUserInfo.do?os=android&version=6.2.0")
    fun getConnectUserInfo(@Field("cmd") r: GetConnectUserInfoRequest): Observable<GetConnectUserInfo>
    /**
     * Checks the co-streaming state for the fields in CheckLiveConnectStatusRequest.
     */
    @FormUrlEncoded @POST("live/checkLiveConnectStatus.do?os=android&version=6.2.0")
    fun checkLiveConnectStatus(@Field("cmd") r: CheckLiveConnectStatusRequest): Observable<CheckLiveConnectStatusInfo>
    /**
     * cancelConnectLive, userCancelConnectLive, userConnectLive and liverHandleConnect all return
     * LiverHandleConnectInfo.
     */
    @FormUrlEncoded @POST("live/cancelConnectLive.do?os=android&version=6.2.0")
    fun cancelConnectLive(@Field("cmd") r: CancelConnectLiveRequest): Observable<LiverHandleConnectInfo>
    /**
     * The viewer-side cancel, with its own request type but the same reply as the anchor-side
     * cancel.
     */
    @FormUrlEncoded @POST("live/userCancelConnectLive.do?os=android&version=6.2.0")
    fun userCancelConnectLive(@Field("cmd") r: UserCancelConnectLiveRequest): Observable<LiverHandleConnectInfo>
    /**
     * Ends or cancels a PK with InviteCancelOrEndPKRequest and returns PKEndInfo.
     */
    @FormUrlEncoded @POST("live/pkEnd.do?os=android&version=6.2.0")
    fun pkEnd(@Field("cmd") r: InviteCancelOrEndPKRequest): Observable<PKEndInfo>
    /**
     * The four list calls from here all return GetUserLiveListInfo; this one takes only
     * BaseRequest.
     */
    @FormUrlEncoded @POST("live/getMyAttentionLiveList.do?os=android&version=6.2.0")
    fun getMyAttentionLiveList(@Field("cmd") r: BaseRequest): Observable<GetUserLiveListInfo>
    /**
     * Hot list, parameterised by GetHotLiveListRequest.
     */
    @FormUrlEncoded @POST("live/getHotLiveList.do?os=android&version=6.2.0")
    fun getHotLiveList(@Field("cmd") r: GetHotLiveListRequest): Observable<GetUserLiveListInfo>
    /**
     * Search results, with the search fields in GetSearchLiveListRequest.
     */
    @FormUrlEncoded @POST("live/getSearchLiveList.do?os=android&version=6.2.0")
    fun getSearchLiveList(@Field("cmd") r: GetSearchLiveListRequest): Observable<GetUserLiveListInfo>
    /**
     * PK candidates, with the fields in GetPKUserListRequest.
     */
    @FormUrlEncoded @POST("live/getPkUserList.do?os=android&version=6.2.0")
    fun getPkUserList(@Field("cmd") r: GetPKUserListRequest): Observable<GetUserLiveListInfo>
    /**
     * Returns the streaming SDK's setup data as InitZegoSdkInfo; it takes only BaseRequest.
     */
    @FormUrlEncoded @POST("live/getInitZegoSdkInfo.do?os=android&version=6.2.0")
    fun getInitZegoSdkInfo(@Field("cmd") r: BaseRequest): Observable<InitZegoSdkInfo>
    /**
     * Checks paid chat time before the chat steps that follow.
     */
    @FormUrlEncoded @POST("live/checkChatTime.do?os=android&version=6.2.0")
    fun checkChatTime(@Field("cmd") r: CheckChatTimeRequest): Observable<CheckChatTimeInfo>
    /**
     * Enters a chat room using the same request type as enterLive.
     */
    @FormUrlEncoded @POST("live/enterAttendChatRoom.do?os=android&version=6.2.0")
    fun enterAttendChatRoom(@Field("cmd") r: EnterUserLiveRequest): Observable<EnterAttendChatRoomInfo>
    /**
     * Applies to join a chat, answered with ApplyAttendChatInfo.
     */
    @FormUrlEncoded @POST("live/applyAttendChat.do?os=android&version=6.2.0")
    fun applyAttendChat(@Field("cmd") r: ApplyAttendChatRequest): Observable<ApplyAttendChatInfo>
    /**
     * Starts a viewer's connection with the fields in UserStartConnectLiveRequest.
     */
    @FormUrlEncoded @POST("live/userStartConnectLive.do?os=android&version=6.2.0")
    fun userStartConnectLive(@Field("cmd") r: UserStartConnectLiveRequest): Observable<UserStartConnectLiveInfo>
    /**
     * Consumes chat time with ConsumChatTimeRequest; the reply class is spelled
     * ConsumeChatTimeInfo.
     */
    @FormUrlEncoded @POST("live/consumChatTime.do?os=android&version=6.2.0")
    fun consumChatTime(@Field("cmd") r: ConsumChatTimeRequest): Observable<ConsumeChatTimeInfo>
    /**
     * Cancels a chat application.
     */
    @FormUrlEncoded @POST("live/cancelAttendChat.do?os=android&version=6.2.0")
    fun cancelAttendChat(@Field("cmd") r: CancelAttendChatRequest): Observable<CancelAttendChatInfo>
    /**
     * Submits a chat review; the reply is the generic BaseResponse.
     */
    @FormUrlEncoded @POST("live/submitChatReview.do?os=android&version=6.2.0")
    fun submitChatReview(@Field("cmd") r: SubmitChatReviewRequest): Observable<BaseResponse>
    /**
     * Takes only BaseRequest and returns the red envelope settings.
     */
    @FormUrlEncoded @POST("live/getRedEnvelopeConfiguration.do?os=android&version=6.2.0")
    fun getRedEnvelopeConfiguration(@Field("cmd") r: BaseRequest): Observable<RedEnvelopeConfigInfo>
    /**
     * Sends a red envelope with the fields in SendRedEnvelopeRequest.
     */
    @FormUrlEncoded @POST("live/sendRedEnvelope.do?os=android&version=6.2.0")
    fun sendRedEnvelope(@Field("cmd") r: SendRedEnvelopeRequest): Observable<SendRedEnvelopeResponse>
    /**
     * Grabs an envelope and returns the result list as SnatchBonusResultListInfo.
     */
    @FormUrlEncoded @POST("live/snatchBonus.do?os=android&version=6.2.0")
    fun snatchBonus(@Field("cmd") r: SnatchBonusRequest): Observable<SnatchBonusResultListInfo>
    /**
     * Returns an envelope's detail, parsed as LiveRedEnvelopeSnatchResultInfo.
     */
    @FormUrlEncoded @POST("live/getBonusDetail.do?os=android&version=6.2.0")
    fun getBonusDetail(@Field("cmd") r: GetBonusDetailRequest): Observable<LiveRedEnvelopeSnatchResultInfo>
    /**
     * Takes only BaseRequest and returns the program list.
     */
    @FormUrlEncoded @POST("live/getNewProgramList.do?os=android&version=6.2.0")
    fun getNewProgramList(@Field("cmd") r: BaseRequest): Observable<GetNewProgramListInfo>
    /**
     * Returns a single program's info for GetProgramInfoRequest.
     */
    @FormUrlEncoded @POST("live/getProgramInfo.do?os=android&version=6.2.0")
    fun getProgramInfo(@Field("cmd") r: GetProgramInfoRequest): Observable<GetProgramInfoInfo>
    /**
     * Uses the same LVBBean reply as findLiveList, so both lists parse into one model.
     */
    @FormUrlEncoded @POST("live/findLiveListByType.do?os=android&version=6.2.0")
    fun findLiveListByType(@Field("cmd") r: FindLiveListByTypeRequest): Observable<LVBBean>
    /**
     * Takes only BaseRequest and returns the live info for all types as LiveFindBean.
     */
    @FormUrlEncoded @POST("live/findAllTypeLiveInfo.do?os=android&version=6.2.0")
    fun findAllTypeLiveInfo(@Field("cmd") r: BaseRequest): Observable<LiveFindBean>

    // hosting
    @FormUrlEncoded @POST("live/startLive.do?os=android&version=6.2.0")
    fun startLive(@Field("cmd") r: StartLiveRequest): Observable<StartLiveInfo>
    /**
     * Invites an anchor; the reply is the generic BaseResponse.
     */
    @FormUrlEncoded @POST("live/inviteAnchor.do?os=android&version=6.2.0")
    fun inviteAnchor(@Field("cmd") r: InviteAnchorRequest): Observable<BaseResponse>
    /**
     * The anchor's answer to a connect request, with the same reply type as userConnectLive.
     */
    @FormUrlEncoded @POST("live/liverHandleConnect.do?os=android&version=6.2.0")
    fun liverHandleConnect(@Field("cmd") r: LiverHandleConnectRequest): Observable<LiverHandleConnectInfo>
    /**
     * Takes only BaseRequest and returns a randomly matched PK opponent.
     */
    @FormUrlEncoded @POST("live/getRandomUserPk.do?os=android&version=6.2.0")
    fun getRandomUserPk(@Field("cmd") r: BaseRequest): Observable<GetRandomUserPkInfo>
    /**
     * Starts another PK automatically; the reply is the generic BaseResponse.
     */
    @FormUrlEncoded @POST("live/autoAgainPk.do?os=android&version=6.2.0")
    fun autoAgainPk(@Field("cmd") r: AutoAgainPkRequest): Observable<BaseResponse>

    // co-streaming (audience <-> anchor); the anchor answers with liverHandleConnect
    @FormUrlEncoded @POST("live/userConnectLive.do?os=android&version=6.2.0")
    fun userConnectLive(@Field("cmd") r: UserConnectLiveRequest): Observable<LiverHandleConnectInfo>
}
