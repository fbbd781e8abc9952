package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * Starting a live: its title and type (0 video, 1 radio).
 */
class StartLiveRequest(val topic: String, val tvType: Int) : BaseRequest()
