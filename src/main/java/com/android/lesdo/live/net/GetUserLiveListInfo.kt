package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

/**
 * A list of live anchors (followed, hot, searched or PK candidates).
 */
class GetUserLiveListInfo(val title: String?, val data: ArrayList<InviteAnchorInfo>?) : BaseResponse()
