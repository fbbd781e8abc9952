/*
 * BaseRequest subclass bundling topic, location, user, terminal, network and cover-picture fields
 * as strings.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class GetSquareInfoRequest(
    val liveTopic:String,
    val longitude:String,
    val latitude:String,
    val userName:String,
    val termType:String,
    val netType:String,
    val coverPicMD5:String,
    var tvType:Int
) : BaseRequest(){
}
