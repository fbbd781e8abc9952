/*
 * Gives BaseBezierGiftLayout the values for a falling-flower effect: two flower drawables, 30
 * parts, a 4000 ms duration, a 3000 ms part delay, alpha change on, and random start points and
 * control points across the view.
 */
package com.android.lesdo.live.view.animation

import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.android.lesdo.R

/** 鲜花类型的礼物: flowers fall from the top. */
class GiftAnimFlowerLayout(context: Context?, attributeSet: AttributeSet?) : BaseBezierGiftLayout(context, attributeSet) {

    override fun getStartAnimDelayed4Part() = 3000

    override fun getStartPointX() = mRandom.nextInt(mMeasuredWidth)

    override fun getPointF(index: Int, startX: Int, petalIndex: Int): PointF {
        // x lands within one drawable width either side of startX; for width 40 the offset ranges
        // from -40 to 40.
        val x = startX + mRandom.nextInt(2 * mDrawableWidth[petalIndex] + 1) - mDrawableWidth[petalIndex]
        // For index 3 the point is one drawable height below the bottom edge. For lower indexes, y
        // falls in quarter band number index: with height 800 and index 1, y is 200 plus 0..199.
        val y = if (index == 3) mMeasuredHeight + mDrawableHeight[petalIndex]
        else mMeasuredHeight * index / 4 + mRandom.nextInt(mMeasuredHeight / 4)
        return PointF(x.toFloat(), y.toFloat())
    }

    override fun getAnimatorDuration() = 4000.toLong()

    override fun getGiftPartDrawables(): ArrayList<Drawable> =
            arrayListOf(resources.getDrawable(R.drawable.gift_flower_1), resources.getDrawable(R.drawable.gift_flower_2))

    override fun isNeedChangeAlpha() = true

    override fun getGiftPartNum() = 30
}
