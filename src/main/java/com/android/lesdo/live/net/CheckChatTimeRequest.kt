package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * 检查通话时间请求
 */
class CheckChatTimeRequest(
    val tutorUserId: String,      // 导师用户id
    val applyAttendChatUserId: String,    // 申请连麦用户id
) : BaseRequest()
