/*
 * Response holding one nullable stream id for the connection.
 */
package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

class UserStartConnectLiveInfo(val conncetLiveStreamId: String?) : BaseResponse()
