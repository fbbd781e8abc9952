package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * 通话结束 消费时长
 */
class ConsumChatTimeRequest(
    val tutorUserId: String,        // 导师用户id
    val minuteNumber: Int,          // 时长（分钟）
) : BaseRequest()
