/*
 * BaseRequest subclass whose only added field is the connect live id.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class GetConnectUserInfoRequest(val connectLiveId: String) : BaseRequest()
