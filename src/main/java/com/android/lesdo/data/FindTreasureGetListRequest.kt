package com.android.lesdo.data

import com.android.lesdo.protocal.request.BaseRequest

/**
 * One page of the treasures the user has received.
 */
class FindTreasureGetListRequest(val offset: Int, val count: Int) : BaseRequest()
