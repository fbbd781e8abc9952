/*
 * BaseRequest subclass where isPk and pkId have defaults, so callers may omit them.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class LiverHandleConnectRequest(val connectLiveRoomId: String, val isAgree:Int, val isPk:Int = 0, val pkId:String = "") : BaseRequest()
