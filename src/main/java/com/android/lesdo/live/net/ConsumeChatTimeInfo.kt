package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

/**
 * 通话结束 消费时长 响应
 */
class ConsumeChatTimeInfo(
    val remainChatTime: Int // 剩余通话时长
) : BaseResponse()
