package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * Receive (open) one treasure of the chest.
 */
class ReceiveTreasureRequest(val goodsId: Int) : BaseRequest()
