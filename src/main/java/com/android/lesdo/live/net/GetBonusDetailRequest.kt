/*
 * BaseRequest subclass that adds one field, the bonus id string.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class GetBonusDetailRequest(
    val bonusId:String
): BaseRequest()
