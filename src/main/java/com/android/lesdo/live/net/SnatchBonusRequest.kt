/*
 * Request that carries a bonus id together with a chat room id.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class SnatchBonusRequest(val bonusId:String,val chatRoomId:String):BaseRequest()
