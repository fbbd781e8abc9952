package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * 结束连麦
 */
class CancelConnectLiveRequest(
    val connectLiveRoomId: String,
    val pkId: String = "",
    val isPkEndClick: Int = 0 //pk结束时是否是点击结束（0:否；1:是）
) : BaseRequest()
