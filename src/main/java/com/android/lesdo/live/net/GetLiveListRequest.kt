package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * One page of the live list; liveType 0 hot, 1 new.
 */
class GetLiveListRequest(val liveType: Int, val offset: Int, val count: Int) : BaseRequest()
