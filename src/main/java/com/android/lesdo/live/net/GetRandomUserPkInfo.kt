/*
 * BaseResponse subclass whose randomPkUser is nullable, so readers must handle its absence.
 */
package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

class GetRandomUserPkInfo(val randomPkUser:InviteAnchorInfo?):BaseResponse()
