/*
 * Abstract layout that plays a burst of gift pieces rising along Bezier curves. Subclasses supply
 * the drawables, piece count, delay bound, duration, alpha choice, start x and curve points.
 * getAnimator creates one ImageView and ValueAnimator per piece and plays them all together. Each
 * animator moves its view from the view's layout margins to the third curve point and removes the
 * view on the last frame.
 */
package com.android.lesdo.live.view.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout

import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.util.LogUtil

import java.util.Random

/**
 * Anim Layout that animate the petals
 */
abstract class UpRainAnimLayout : BaseSingleGiftLayout {
    protected lateinit var mRandom: Random
    protected var mDrawables: ArrayList<Drawable> = ArrayList<Drawable>()
    protected var mDrawableWidth: ArrayList<Int> = ArrayList()
    protected var mDrawableHeight: ArrayList<Int> = ArrayList()

    /**
     * 背景的宽高
     */
    protected var mMeasuredWidth: Int = 0
    protected var mMeasuredHeight:Int = 0

    /**
     * Width and height of every piece view in pixels: 300dp converted with the current density,
     * e.g. 900px at density 3.
     */
    val SIZE: Int = CommonUtil.dpToPxFloat(context.resources, 300f).toInt()// 每个礼物的基础宽高

    abstract fun getGiftPartDrawables(): ArrayList<Drawable>
    abstract fun getGiftPartNum(): Int
    abstract fun getStartAnimDelayed4Part(): Int
    abstract fun getAnimatorDuration(): Long
    abstract fun isNeedChangeAlpha(): Boolean
    abstract fun getStartPointX(): Int
    /**
     * Called with index 1 and 2 for the control points and 3 for the end point, given the piece's
     * start x and drawable index.
     */
    abstract fun getPointF(index: Int, startX: Int, petalIndex: Int): PointF

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    private fun initView() {
        mRandom = Random()

        for (drawable in getGiftPartDrawables()) {
            mDrawables.add(drawable)
            mDrawableWidth.add(drawable.intrinsicWidth)
            mDrawableHeight.add(drawable.intrinsicHeight)
        }
    }

    /**
     * Each measure pass copies the measured size into these fields, so they stay 0 until the first
     * measure.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mMeasuredWidth = measuredWidth
        mMeasuredHeight = measuredHeight
    }

    override fun getAnimator(): Animator {
        val animatorSet = AnimatorSet()
        val animatorList = ArrayList<Animator>()
        // One animator per piece, each with a random start delay in [0, bound). The bound must be
        // positive, because Random.nextInt throws otherwise; e.g. bound 1000 gives 0 to 999 ms.
        for (i in 0 until getGiftPartNum()) {
            animatorList.add(getSinglePetalAnimation(mRandom.nextInt(getStartAnimDelayed4Part())))
        }

        animatorSet.playTogether(animatorList)

        return animatorSet
    }

    /**
     * 获取单个礼物"瓣"的动画
     * @param delayedTime 动画延时时间
     * @return 该礼物"瓣"的Animator
     */
    private fun getSinglePetalAnimation(delayedTime: Int): Animator {
        val petalView = ImageView(context)
        // The index picks both the local drawable and, when gift is set, the MD5 field, so
        // mDrawables must be non-empty in either case.
        val index = mRandom.nextInt(mDrawables.size)
        LogUtil.log( "gift is " +gift)
        if (gift == null) {
            petalView.setImageDrawable(mDrawables[index])
        }

        else {
            // Indices 0 to 3 map to the fields One to Four, and any larger index falls back to
            // One.
            val md5: String = when (index) {
                0 -> gift!!.giftAnimationPicMd5One
                1 -> gift!!.giftAnimationPicMd5Two
                2 -> gift!!.giftAnimationPicMd5Three
                3 -> gift!!.giftAnimationPicMd5Four
                else -> {
                    gift!!.giftAnimationPicMd5One
                }
            }


            ImageLoader.load( CommonUtil.getImageUrl(md5),petalView)



        }
        val petalLayoutParams = RelativeLayout.LayoutParams(SIZE, SIZE)
        LogUtil.log( "getSinglePetalAnimation " +gift?.giftId)
            petalLayoutParams.leftMargin = getStartPointX()
            // The top edge sits SIZE pixels past the screen height, e.g. 1920 + 900 = 2820. These
            // margins become the curve's start point.
            petalLayoutParams.topMargin = CommonUtil.getScreenHeight(context) + SIZE
        addView(petalView, petalLayoutParams)

        val objectAnimator = getBezierValueAnimator(petalView, index)
        objectAnimator.setTarget(petalView)
        objectAnimator.startDelay = delayedTime.toLong()
        return objectAnimator
    }


    /**
     * 获取某一特定的ValueAnimator
     * @param petalView  需要执行动画的view
     * @param petalIndex 礼物"瓣"的序号
     * @return 生成的ValueAnimator
     */
    private fun getBezierValueAnimator(petalView: ImageView, petalIndex: Int): Animator {

        // Reads the margins set in getSinglePetalAnimation, so the view must already carry
        // RelativeLayout.LayoutParams.
        val startX = (petalView.layoutParams as RelativeLayout.LayoutParams).leftMargin.toFloat()
        val startY = (petalView.layoutParams as RelativeLayout.LayoutParams).topMargin.toFloat()
        val startpointF:PointF = PointF(startX,startY)


        // 贝塞尔曲线的两个控制点和终点
        val point1 = getPointF(1, startX.toInt(), petalIndex)


        val point2 = getPointF(2, startX.toInt(), petalIndex)


        val endPointF = getPointF(3, startX.toInt(), petalIndex)

        // The two control points go to BezierEvalutor, which the ValueAnimator uses to compute
        // each PointF between startpointF and endPointF.
        val evaluator = BezierEvalutor(point1, point2)
        val anim = ValueAnimator.ofObject(evaluator, startpointF, endPointF)
        anim.addUpdateListener({
            val point = it.animatedValue as PointF
            petalView.x = point.x
            petalView.y = point.y
            // Alpha falls linearly from 1 to 0.8 over the run, e.g. 0.9 at fraction 0.5.
            if (isNeedChangeAlpha()) {
                // 设置透明度
                petalView.alpha = (1 - it.animatedFraction / 5)
            }
            // Removing the view on the frame where the fraction reaches 1 means no finished piece
            // stays in the layout.
            if (it.animatedFraction == 1f) {
                removeView(petalView)
            }
        })

        anim.setTarget(petalView)
        anim.setDuration(getAnimatorDuration())




        return anim


    }
}
