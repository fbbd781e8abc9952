/*
 * Request pairing the aliPayAccount string with the carIdPicList string list.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class UploadIdCardInfoRequest(val aliPayAccount:String,val carIdPicList:List<String>):BaseRequest()
