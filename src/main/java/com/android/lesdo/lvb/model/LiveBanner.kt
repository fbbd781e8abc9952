package com.android.lesdo.lvb.model

import com.android.lesdo.domain.BannerInfo

/**
 * The banner carousel row of the live list.
 */
class LiveBanner(val banners: List<BannerInfo>)
