package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * The rooms of one discovery type; isAnchor asks for anchors instead of rooms.
 */
class FindLiveListByTypeRequest(val type: Int, val isAnchor: Int) : BaseRequest()
