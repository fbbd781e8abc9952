/*
 * Pop animation whose fallback picture, used when the gift has no animation picture, is gift_mua.
 */
package com.android.lesdo.live.view.animation

import android.content.Context
import android.util.AttributeSet
import com.android.lesdo.R

/** 么么哒礼物 */
class GiftAnimMuaLayout(context: Context?, attrs: AttributeSet?) : GiftPopAnimLayout(context, attrs) {

    override fun getDefaultDrawable() = R.drawable.gift_mua
}
