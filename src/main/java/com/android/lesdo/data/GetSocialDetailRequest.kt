package com.android.lesdo.data

import com.android.lesdo.protocal.request.BaseRequest

/**
 * A social post with its likers and one page of its comments.
 */
class GetSocialDetailRequest(val socialId: String, val offset: Int, val count: Int) : BaseRequest()
