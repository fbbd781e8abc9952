package com.android.lesdo.global.provider

import android.support.annotation.DrawableRes

/**
 * The footer row of a list: an icon and a line of text.
 */
data class FooterImage(@DrawableRes val iconRes: Int, val text: String)
