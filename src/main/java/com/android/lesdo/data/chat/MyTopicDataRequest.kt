package com.android.lesdo.data.chat

import com.android.lesdo.protocal.request.BaseRequest

/**
 * One page of the user's topics.
 */
class MyTopicDataRequest(val offset: Int, val count: Int) : BaseRequest()
