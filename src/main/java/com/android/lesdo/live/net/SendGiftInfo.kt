package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

/**
 * The sender's coins after a gift, and whether his wealth level went up (with the new level).
 */
class SendGiftInfo(val userCoinNum: Int, val isUpLevelAlert: Int, val userLevel: Int) : BaseResponse()
