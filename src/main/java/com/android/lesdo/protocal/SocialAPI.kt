/*
 * Declares the social endpoints as Retrofit calls. Each one POSTs a single form field, cmd,
 * holding the request object turned into an encrypted string by
 * LDConverterFactory.stringConverter. Each returns a cold Observable whose reply is decrypted and
 * parsed into the declared type. Every path carries the same fixed os and version query.
 */
package com.android.lesdo.protocal

import com.android.lesdo.data.CommentSocialRequest
import com.android.lesdo.data.FindSocialForNearUserRequest
import com.android.lesdo.data.GetFriendSocialsBaseRequest
import com.android.lesdo.data.GetSocialDetailRequest
import com.android.lesdo.data.GetSocialLikeListRequest
import com.android.lesdo.data.GetSocialsBaseRequest
import com.android.lesdo.data.LikeSocialBaseRequest
import com.android.lesdo.domain.social.Socials
import com.android.lesdo.domain.social.SocialsDetail
import com.android.lesdo.domain.social.SocialsGetSocialLikeList
import com.android.lesdo.domain.social.SocialsLikeSocial
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.social.model.FindSocialForNearUserInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

/**
 * RetrofitService.socialAPI: social moments.
 */
interface SocialAPI {

    // people
    @FormUrlEncoded
    @POST("social/getSocials.do?os=android&version=6.2.0")
    fun getSocials(@Field("cmd") request: GetSocialsBaseRequest): Observable<Socials>

    /**
     * The reply is parsed into the same Socials type as getSocials.
     */
    @FormUrlEncoded
    @POST("social/getFriendSocials.do?os=android&version=6.2.0")
    fun getFriendSocials(@Field("cmd") request: GetFriendSocialsBaseRequest): Observable<Socials>

    /**
     * The reply's SocialDataBean entries carry the socialId that NearSocialActivity.launchIntent
     * puts into its intent.
     */
    @FormUrlEncoded
    @POST("social/findSocialForNearUser.do?os=android&version=6.2.0")
    fun findSocialForNearUser(@Field("cmd") request: FindSocialForNearUserRequest): Observable<FindSocialForNearUserInfo>

    /**
     * The request object is encoded into the cmd field just like the list calls, so liking needs
     * no separate body format.
     */
    @FormUrlEncoded
    @POST("social/likeSocial.do?os=android&version=6.2.0")
    fun likeSocial(@Field("cmd") request: LikeSocialBaseRequest): Observable<SocialsLikeSocial>

    /**
     * Read by SocialLikeListActivity, which takes likeList from the reply when result is 0.
     */
    @FormUrlEncoded
    @POST("social/getSocialLikeList.do?os=android&version=6.2.0")
    fun getSocialLikeList(@Field("cmd") request: GetSocialLikeListRequest): Observable<SocialsGetSocialLikeList>

    /**
     * Read by SocialDetailActivity, which shows the reply itself as the header item and its
     * commentList as the comment rows.
     */
    @FormUrlEncoded
    @POST("social/getSocialDetail.do?os=android&version=6.2.0")
    fun getSocialDetail(@Field("cmd") request: GetSocialDetailRequest): Observable<SocialsDetail>

    /**
     * Callers look only at result and reason of the ReusltInfo reply; SocialDetailActivity reloads
     * the whole detail after a 0 result to show the new comment.
     */
    @FormUrlEncoded
    @POST("social/commentSocial.do?os=android&version=6.2.0")
    fun commentSocial(@Field("cmd") request: CommentSocialRequest): Observable<ReusltInfo>
}
