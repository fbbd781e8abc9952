/*
 * Request type whose only own field is an integer connect status.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class SetLiveConnectStatusRequest(val status:Int):BaseRequest()
