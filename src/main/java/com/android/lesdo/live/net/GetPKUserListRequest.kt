/*
 * Request for a page of PK users by offset and count, with searchUserId.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class GetPKUserListRequest(val offset: Int, val count: Int, val searchUserId: String) : BaseRequest()
