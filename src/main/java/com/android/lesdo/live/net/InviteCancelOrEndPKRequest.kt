/*
 * BaseRequest subclass whose single field, pkId, may be null.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class InviteCancelOrEndPKRequest(val pkId:String?):BaseRequest()
