/*
 * Gives BaseBezierGiftLayout the values for a meteor effect: one drawable, 8 parts, a 2500 ms
 * duration, a 2000 ms part delay, no alpha change, and points stepping down and left.
 */
package com.android.lesdo.live.view.animation

import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.android.lesdo.R

/** 流星类型的礼物: meteors cross the screen from the upper right to the lower left. */
class GiftAnimMeteorLayout(context: Context?, attributeSet: AttributeSet?) : BaseBezierGiftLayout(context, attributeSet) {

    override fun getStartAnimDelayed4Part() = 2000

    /**
     * Picks x in the right half, from W/2 to W inclusive.
     */
    override fun getStartPointX() = mMeasuredWidth / 2 + mRandom.nextInt(mMeasuredWidth / 2 + 1)

    override fun getPointF(index: Int, startX: Int, petalIndex: Int): PointF {
        // Each index moves a quarter width left and a quarter height down. With width 800 and
        // startX 700, x runs 500, 300, 100, -100. Index 3 drops one drawable height below the
        // bottom.
        val x = startX - mMeasuredWidth * (index + 1) / 4
        val y = if (index == 3) mMeasuredHeight + mDrawableHeight[petalIndex] else mMeasuredHeight * (index + 1) / 4
        return PointF(x.toFloat(), y.toFloat())
    }

    override fun getAnimatorDuration() = 2500.toLong()

    override fun getGiftPartDrawables(): ArrayList<Drawable> = arrayListOf(resources.getDrawable(R.drawable.gift_meteor))

    override fun isNeedChangeAlpha() = false

    override fun getGiftPartNum() = 8
}
