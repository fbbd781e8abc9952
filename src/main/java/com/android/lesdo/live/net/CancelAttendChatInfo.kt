package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

/**
 * 取消连麦返回
 */
class CancelAttendChatInfo(
    val chatTotalTime: String?
) : BaseResponse()
