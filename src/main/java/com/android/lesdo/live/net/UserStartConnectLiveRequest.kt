package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * The listener starts publishing into the counsellor's room.
 */
class UserStartConnectLiveRequest(
    val term_type: String = "Android",
    val net_type: String,
    val connLiveRoomId: String,
    val type: Int
) : BaseRequest()
