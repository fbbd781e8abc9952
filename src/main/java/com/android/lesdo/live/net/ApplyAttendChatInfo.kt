package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

/**
 * 申请连麦返回
 */
class ApplyAttendChatInfo(
    val connectLiveRoomId: String // 连麦房间id
) : BaseResponse()
