/*
 * Request payload that carries only the enterUserId string on top of BaseRequest.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class EnterUserLiveRequest(val enterUserId: String) :BaseRequest()
