/*
 * Holds a user id and an interaction type, and passes the fixed value "27" to BaseRequest's
 * constructor.
 */
package com.android.lesdo.data.chat

import com.android.lesdo.protocal.request.BaseRequest

class CreateRSRequest(val actUserID: String,val interActType: String): BaseRequest("27")
