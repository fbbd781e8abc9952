package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * Buy (buyType 1) or renew (buyType 2) a car.
 */
class BuyCarRequest(
    val carId: String,
    val buyType: Int,
    val priceType: Int,
    val discountType: Int,
    val liveUserId: String
) : BaseRequest()
