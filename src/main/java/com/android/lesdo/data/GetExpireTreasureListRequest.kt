package com.android.lesdo.data

import com.android.lesdo.protocal.request.BaseRequest

/**
 * The treasures that expired unclaimed.
 */
class GetExpireTreasureListRequest : BaseRequest()
