package com.android.lesdo.data

import com.android.lesdo.protocal.request.BaseRequest

/**
 * The moments of users near the given position, nearest first, at most count.
 */
class FindSocialForNearUserRequest(val longitude: String, val latitude: String, val count: Int) : BaseRequest()
