package com.android.lesdo.response

/**
 * Common part of the Retrofit replies: result code (0 = success) and reason text.
 */
open class BaseResponse {
    var result: Int? = null
    var reason: String? = null
}
