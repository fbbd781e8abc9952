package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

/**
 * Zego app id and sign key ("0x01,0x02,...") from the server.
 */
class InitZegoSdkInfo(val zego_appid: String, val zego_appkey: String) : BaseResponse()
