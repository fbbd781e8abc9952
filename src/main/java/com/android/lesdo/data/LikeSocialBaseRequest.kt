/*
 * Request type that carries only a socialId string, built on BaseRequest.
 */
package com.android.lesdo.data

import com.android.lesdo.protocal.request.BaseRequest

class LikeSocialBaseRequest(val socialId: String) : BaseRequest()
