package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

/**
 * Reply of refreshing all red envelopes of a room.
 */
class AllBoundsListInfo : BaseResponse()
