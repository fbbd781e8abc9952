package com.android.lesdo.global.provider

import com.android.lesdo.domain.BannerInfo

/**
 * A banner carousel row; height is the pager's height in dp.
 */
class BannerList(val banners: List<BannerInfo>, val height: Int = 150)

/**
 * The same banner row under the name the community and cinema pages use.
 */
typealias BannerItem = BannerList
