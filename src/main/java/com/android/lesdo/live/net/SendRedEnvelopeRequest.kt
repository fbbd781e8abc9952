package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * Send a red envelope of money coins split into count parts in a room.
 */
class SendRedEnvelopeRequest(val money: Int, val count: Int, val chatRoomId: String, val liveRoomId: String) : BaseRequest()
