/*
 * Holds phone number, area code, China flag and device token as read-only BaseRequest properties.
 */
package com.android.lesdo.login.net

import com.android.lesdo.protocal.request.BaseRequest

class GetReviewSecurityCodeRequest// 获取验证码的接口
    (
        val userPhone: String,
        val isChina: Boolean,
        val areaCode: String,
        val uniqueDeviceToken: String
) : BaseRequest()
