/*
 * Response whose only own field is the cover picture MD5 string.
 */
package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

class SetLiveUserCoverPicMD5Info(val coverPicMD5:String):BaseResponse()
