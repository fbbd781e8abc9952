/*
 * Request holding a live room id and an integer connect type.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class UserConnectLiveRequest(val liveRoomId:String,val connectType:Int):BaseRequest()
