package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * The anchors of one program type.
 */
class GetProgramInfoRequest(val liveMenuType: Int) : BaseRequest()
