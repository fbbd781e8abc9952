/*
 * BaseRequest subclass that adds one field, the live user's id string.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class GetLiveBaseRequest(
    val liveUserId:String
): BaseRequest(){
}
