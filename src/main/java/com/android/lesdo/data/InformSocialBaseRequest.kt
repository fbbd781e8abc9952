/*
 * Request type that carries only a socialId string, built on BaseRequest.
 */
package com.android.lesdo.data

import com.android.lesdo.protocal.request.BaseRequest

class InformSocialBaseRequest(val socialId: String) : BaseRequest()
