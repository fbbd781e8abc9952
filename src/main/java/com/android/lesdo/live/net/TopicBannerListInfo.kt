/*
 * Response wrapping the live banner list, reusing CommunityInfo's BannerListBean element type.
 */
package com.android.lesdo.live.net

import com.android.lesdo.domain.newcard.CommunityInfo
import com.android.lesdo.response.BaseResponse

class TopicBannerListInfo(val liveBannerList:List<CommunityInfo.BannerListBean>):BaseResponse()
