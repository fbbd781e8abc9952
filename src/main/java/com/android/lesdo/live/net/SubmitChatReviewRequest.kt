package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * Rating of a finished secret chat.
 */
class SubmitChatReviewRequest(val score: Int, val comment: String, val liveUserId: String) : BaseRequest()
