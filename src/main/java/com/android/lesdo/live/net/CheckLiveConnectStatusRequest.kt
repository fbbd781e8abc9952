package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * 主持人获取用户连麦状态请求
 */
class CheckLiveConnectStatusRequest(val liveRoomId: String) : BaseRequest()
