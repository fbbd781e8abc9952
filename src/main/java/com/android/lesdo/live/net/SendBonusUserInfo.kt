package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

/**
 * The sender of a red envelope.
 */
class SendBonusUserInfo(val userId: String?, val sendBonusUserHeadMD5: String?, val sendBonusUserName: String?) : BaseResponse()
