package com.android.lesdo.data

import com.android.lesdo.protocal.request.BaseRequest

/**
 * One page of the users who liked a social post.
 */
class GetSocialLikeListRequest(val socialId: String, val offset: Int, val count: Int) : BaseRequest()
