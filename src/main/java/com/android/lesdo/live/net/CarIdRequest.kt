/*
 * Request payload that carries a single carId string on top of BaseRequest.
 */
package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

class CarIdRequest(
    val carId:String
) :BaseRequest()
