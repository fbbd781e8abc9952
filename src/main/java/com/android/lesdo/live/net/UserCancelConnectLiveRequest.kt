/*
 * Request to cancel connecting to a live room, where isPk and pkId have defaults so callers can
 * pass only the room id.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class UserCancelConnectLiveRequest(val connectLiveRoomId:String,
                                   val isPk:Int = 0
                                   ,val pkId :String = "" )
    :BaseRequest()
