package com.android.lesdo.data

import com.android.lesdo.protocal.request.BaseRequest

/**
 * A comment on a social post; replyId is the comment it answers, "" for none.
 */
class CommentSocialRequest(val socialId: String, val commentContent: String, val replyId: String) : BaseRequest()
