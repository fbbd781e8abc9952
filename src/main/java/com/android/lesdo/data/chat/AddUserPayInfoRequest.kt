package com.android.lesdo.data.chat

import com.android.lesdo.protocal.request.BaseRequest

/**
 * The anchor's withdrawal account (Alipay or bank card).
 */
class AddUserPayInfoRequest(val aliPay: String, val bank: String) : BaseRequest()
