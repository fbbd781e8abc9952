/*
 * Pop animation whose fallback picture, used when the gift has no animation picture, is gift_666.
 */
package com.android.lesdo.live.view.animation

import android.content.Context
import android.util.AttributeSet
import com.android.lesdo.R

/** 666礼物 */
class GiftAnim666Layout(context: Context?, attrs: AttributeSet?) : GiftPopAnimLayout(context, attrs) {

    override fun getDefaultDrawable() = R.drawable.gift_666
}
