/*
 * Request whose only own field is the cover picture MD5 to set.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class SetLiveUserCoverPicMD5Request(val coverPicMD5:String):BaseRequest()
