/*
 * Request for one page of search results for query, by offset and count.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class GetSearchLiveListRequest(val query: String, val offset: Int, val count: Int) : BaseRequest()
