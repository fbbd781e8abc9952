package com.android.lesdo.data.chat

import com.android.lesdo.protocal.request.BaseRequest

/**
 * Asks the server to open an order for a Play SKU with the purchase's developer payload.
 */
class GooglePayOrderRequest(val itunsGoodId: String, val payload: String) : BaseRequest()
