/*
 * Request for one page of the hot live list: count items from offset.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class GetHotLiveListRequest(val offset: Int, val count: Int) : BaseRequest()
