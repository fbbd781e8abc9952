package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * The red envelopes of a room.
 */
class GetLiveBonusesListRequest(val chatRoomId: String, val liveRoomId: String) : BaseRequest()
