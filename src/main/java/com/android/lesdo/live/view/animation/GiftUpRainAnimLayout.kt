/*
 * Gives UpRainAnimLayout the values for a rising-picture effect: one drawable, 12 parts, a 3500 ms
 * duration, a 2500 ms part delay, alpha change on, and points moving upward.
 */
package com.android.lesdo.live.view.animation

import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.android.lesdo.R

/** 下雨类型的礼物: the gift's pictures rise from the bottom of the screen. */
class GiftUpRainAnimLayout(context: Context?, attributeSet: AttributeSet?) : UpRainAnimLayout(context, attributeSet) {

    override fun getGiftPartDrawables(): ArrayList<Drawable> = arrayListOf(resources.getDrawable(R.drawable.gift_up_rain))

    override fun getGiftPartNum() = 12

    override fun getStartAnimDelayed4Part() = 2500

    override fun getAnimatorDuration() = 3500.toLong()

    override fun isNeedChangeAlpha() = true

    /**
     * x ranges from -SIZE/2 to width - SIZE/2, so a part can start centred over either edge.
     */
    override fun getStartPointX() = mRandom.nextInt(mMeasuredWidth + 1) - SIZE / 2

    override fun getPointF(index: Int, startX: Int, petalIndex: Int): PointF {
        val x = startX + mRandom.nextInt(SIZE + 1) - SIZE / 2
        // Points rise a quarter height per index: with height 800, y is 600, 400 and 200, then -2
        // * SIZE above the top for index 3. x is jittered by up to SIZE/2 either side.
        val y = if (index == 3) -SIZE * 2 else mMeasuredHeight * (3 - index) / 4
        return PointF(x.toFloat(), y.toFloat())
    }
}
