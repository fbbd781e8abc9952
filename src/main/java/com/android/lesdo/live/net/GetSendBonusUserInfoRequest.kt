/*
 * BaseRequest subclass that carries only the bonus id string.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class GetSendBonusUserInfoRequest(
    val bonusId:String
): BaseRequest()
