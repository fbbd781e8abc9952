/*
 * BaseRequest subclass that adds one field, the live room id.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class LiveCheckLiveConnStatusRequest(val liveRoomId: String) : BaseRequest()
