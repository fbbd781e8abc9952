/*
 * Supplies the sakura gift's settings to BaseBezierGiftLayout: four petal drawables, timing
 * values, a part count, and random points for each petal's path.
 */
package com.android.lesdo.live.view.animation

import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import com.android.lesdo.R

/** 樱花类型的礼物 */
class GiftSakuraAnimLayout(context: Context?, attributeSet: AttributeSet?) : BaseBezierGiftLayout(context, attributeSet) {

    override fun getStartAnimDelayed4Part() = 6500

    /**
     * Gives a random start x in [-150, width-150). nextInt throws if the measured width is 0.
     */
    override fun getStartPointX() = mRandom.nextInt(mMeasuredWidth) - 150

    override fun getPointF(index: Int, startX: Int, petalIndex: Int): PointF {
        return PointF(
            countRandomX(index, petalIndex, startX).toFloat(),
            countRandomY(index).toFloat()
        )
    }

    private fun countRandomX(index: Int, petalIndex: Int, startX: Int): Int {
        // Picks an offset in [-2w, 2w) around startX, where w is the petal's drawable width. For
        // w=40 and startX=100, x falls in [20, 180).
        val rx = mRandom.nextInt(4 * mDrawableWidth[petalIndex])
        return rx - 2 * mDrawableWidth[petalIndex] + startX
    }

    private fun countRandomY(index: Int): Int {
        return when (index) {
            // Index 3 lands below the bottom, in [h, 1.25h). Indexes 0 to 2 take successive
            // quarter bands; for example, h=800 and index 1 give [200, 400).
            3 -> mMeasuredHeight + mRandom.nextInt(mMeasuredHeight / 4)
            else -> (mRandom.nextInt(mMeasuredHeight / 4) + mMeasuredHeight * index / 4)
        }
    }

    override fun getAnimatorDuration() = 5500.toLong()

    override fun getGiftPartDrawables(): ArrayList<Drawable> {
        val list = ArrayList<Drawable>()
        val dr1: Drawable = resources.getDrawable(R.drawable.gift_petal_1)
        val dr2: Drawable = resources.getDrawable(R.drawable.gift_petal_2)
        val dr3: Drawable = resources.getDrawable(R.drawable.gift_petal_3)
        val dr4: Drawable = resources.getDrawable(R.drawable.gift_petal_4)
        list.add(dr1)
        list.add(dr2)
        list.add(dr3)
        list.add(dr4)
        return list
    }

    override fun isNeedChangeAlpha() = true

    override fun getGiftPartNum() = 50
}
