package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * Send giftNum of a gift to the anchor of a room; continueNum counts the combo (1 for a single send).
 */
class SendGiftRequest(
    val liveUserId: String,
    val chatRoomId: String,
    val giftId: Int,
    val giftNum: Int,
    val continueNum: Int
) : BaseRequest()
