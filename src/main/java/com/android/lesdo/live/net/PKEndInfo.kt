/*
 * Response for a PK ending normally, with each side's Dobi gain, the winner and loser ids, an Int
 * isDraw flag and nullable treasureText.
 */
package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

//pk时平时结束协议
class PKEndInfo(val pkWinUserGetDobi:Int,val pkLoseUserGetDobi:Int,val pkWinUserId:String
    ,val pkLoseUserId:String,val isDraw:Int,val treasureText:String?):BaseResponse(){

    override fun toString(): String {
        // Debug string built from every field except treasureText.
        return "PKEndInfo(pkWinUserGetDobi=$pkWinUserGetDobi, pkLoseUserGetDobi=$pkLoseUserGetDobi, pkWinUserId='$pkWinUserId', pkLoseUserId='$pkLoseUserId', isDraw=$isDraw)"
    }
}
