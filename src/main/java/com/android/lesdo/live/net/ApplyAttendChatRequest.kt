package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * 申请连麦请求
 */
class ApplyAttendChatRequest(
    val term_type: String = "Android",
    val net_type: String,
    val liveRoomId: String  // 房间号
) : BaseRequest()
