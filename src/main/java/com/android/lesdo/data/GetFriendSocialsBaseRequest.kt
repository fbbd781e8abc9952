package com.android.lesdo.data

import com.android.lesdo.protocal.request.BaseRequest

/**
 * One page of the friends' moments, nearest first from the given position.
 */
class GetFriendSocialsBaseRequest(val longitude: String, val latitude: String, val offset: Int, val count: Int) : BaseRequest()
