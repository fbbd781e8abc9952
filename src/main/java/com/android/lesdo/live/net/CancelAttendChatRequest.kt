package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * 取消连麦请求
 */
class CancelAttendChatRequest(
    val connectLiveRoomId: String? // 连麦房间id
) : BaseRequest()
