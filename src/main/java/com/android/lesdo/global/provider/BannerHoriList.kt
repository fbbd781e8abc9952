package com.android.lesdo.global.provider

import com.android.lesdo.domain.BannerInfo

/**
 * A row of banners that scrolls sideways (EssenceScrollBannerView).
 */
class BannerHoriList(val data: List<BannerInfo>)
