/*
 * Holds a banner type string that defaults to "12" when callers omit it, as a no-argument
 * BaseRequest subclass.
 */
package com.android.lesdo.data.chat

import com.android.lesdo.protocal.request.BaseRequest

class GetTopicBannerRequest(val bannerType: String = "12") :BaseRequest()
