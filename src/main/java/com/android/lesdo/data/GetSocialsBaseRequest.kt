package com.android.lesdo.data

import com.android.lesdo.protocal.request.BaseRequest

/**
 * One page of a social list of the given type (SocialListProvider types), or of one topic's posts.
 */
class GetSocialsBaseRequest(val longitude: String, val latitude: String, val offset: Int, val count: Int,
                            val type: Int, val topicId: String) : BaseRequest()
