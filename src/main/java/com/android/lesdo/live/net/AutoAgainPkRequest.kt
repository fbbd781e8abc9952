package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * 重新匹配PK
 */
class AutoAgainPkRequest(
    val currentLiveRoomId: String,
    val liveUserId: String
) : BaseRequest()
