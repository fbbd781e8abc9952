package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

/**
 * 检查通话时间
 */
class CheckChatTimeInfo(
    val timeIsAllowChat: Int,   // 是否允许连麦：0-不允许，1-允许
    val remainChatTime: Int,    // 剩余通话时长
    val isBusy: Int // 是否繁忙：0-不繁忙，1-繁忙
) : BaseResponse()
