/*
 * Holder whose fields are all nullable; isFollow alone is mutable.
 */
package com.android.lesdo.live.net

class InterestLiverInfo(
    val userId:String?,
    val userName:String?,
    val userPicIdMD5:String?,
    val title:String?,
    var isFollow:Int?,
    val coverPicMD5: String?
)
