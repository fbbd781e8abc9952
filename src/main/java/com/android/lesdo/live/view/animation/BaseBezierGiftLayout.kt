/*
 * Builds a gift animation that adds several image views to this layout and moves each along a
 * curve from BezierEvalutor with two control points. Subclasses supply the part count, drawables,
 * start x, curve points, duration, maximum random delay and whether alpha fades. getAnimator makes
 * one view and animator per part, each with a random start delay, and plays them together. Each
 * view is added at once just above the top edge and removed when its animator reaches the end.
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

abstract class BaseBezierGiftLayout : BaseSingleGiftLayout {

    protected lateinit var mRandom: Random
    protected var mDrawables: ArrayList<Drawable> = ArrayList()
    protected var mDrawableWidth: ArrayList<Int> = ArrayList()
    protected var mDrawableHeight: ArrayList<Int> = ArrayList()
    protected var mMeasuredWidth = 0
    protected var mMeasuredHeight = 0
    /**
     * 100dp in pixels, used as both sides of a part whenever gift info is present and the gift id
     * is neither 1004 nor 1007.
     */
    val SIZE: Int = CommonUtil.dpToPxFloat(context.resources, 100f).toInt()

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }


    /**
     * Called from both constructors, so subclass overrides of getGiftPartDrawables run before the
     * subclass's own property initializers. The three lists stay index-aligned: entry i holds
     * drawable i and its intrinsic width and height.
     */
    private fun initView() {
        mRandom = Random()
        val giftPartDrawables = getGiftPartDrawables()
        for (drawable in giftPartDrawables) {
            mDrawables.add(drawable)
            mDrawableWidth.add(drawable.getIntrinsicWidth())
            mDrawableHeight.add(drawable.getIntrinsicHeight())
        }
    }

    /**
     * Caches the measured size for subclasses to use when computing their points.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mMeasuredWidth = measuredWidth
        mMeasuredHeight = measuredHeight
    }

    override fun getAnimator(): Animator {
        val set = AnimatorSet()
        val animators = ArrayList<Animator>()
        for (i in 0 until getGiftPartNum()) {
            // The bound must be positive or nextInt throws; each delay falls in [0, bound).
            animators.add(getSinglePetalAnimation(mRandom.nextInt(getStartAnimDelayed4Part())))
        }
        set.playTogether(animators)
        return set
    }

    abstract fun getStartPointX(): Int
    abstract fun getGiftPartDrawables(): ArrayList<Drawable>
    abstract fun getStartAnimDelayed4Part(): Int
    abstract fun getGiftPartNum(): Int
    abstract fun getPointF(index: Int, startX: Int, petalIndex: Int): PointF
    abstract fun getAnimatorDuration(): Long
    abstract fun isNeedChangeAlpha(): Boolean

    private fun getSinglePetalAnimation(delayedStart: Int): Animator {
        val petalView = ImageView(context)
        // mDrawables must not be empty. The same index also picks the md5 field and the native
        // size.
        val randomPetal = mRandom.nextInt(mDrawables.size)

        LogUtil.debug("gift is ${getGift()}")
        /* 没有礼物信息时使用本地图片，否则加载网络图片 */
        if(getGift() == null){
            petalView.setImageDrawable(mDrawables[randomPetal])
        }
        else if(getGift() != null){

            // Indexes 1 to 3 pick the Two to Four fields; index 0 and any index of 4 or more use
            // One.
            val md5 = when (randomPetal) {
                1 -> getGift()?.giftAnimationPicMd5Two ?: ""
                2 -> getGift()?.giftAnimationPicMd5Three ?: ""
                3 -> getGift()?.giftAnimationPicMd5Four ?: ""
                else -> getGift()?.giftAnimationPicMd5One ?: ""
            }

            val url = CommonUtil.getImageUrl(md5)
            ImageLoader.loadImage(url ,petalView)
        }


        LogUtil.debug("getSinglePetalAnimation ${getGift()?.giftId}")
        /* 本地图片以及 1004、1007 礼物使用图片原始尺寸 */
        val layoutParams = if(getGift() != null && getGift()?.giftId != 1004 && getGift()?.giftId != 1007){
            RelativeLayout.LayoutParams(SIZE, SIZE)
        }
        else{
            RelativeLayout.LayoutParams(mDrawableWidth[randomPetal], mDrawableHeight[randomPetal])
        }

        layoutParams.leftMargin = getStartPointX()
        // The negative margin places the part just above the top edge, offset by its own height.
        layoutParams.topMargin = if(getGift() != null && getGift()?.giftId != 1004 && getGift()?.giftId != 1007)
                                    -SIZE
                                else
                                    -mDrawableHeight[randomPetal]

        this.addView(petalView, layoutParams)

        // addView must come first: it sets the layout params that getBezierValueAnimator reads and
        // casts for the start point.
        val bezierValueAnimator = getBezierValueAnimator(petalView, randomPetal)
        bezierValueAnimator.setTarget(petalView)
        bezierValueAnimator.startDelay = delayedStart.toLong()
        return bezierValueAnimator
    }

    private fun getBezierValueAnimator(petalView: ImageView, randomPetal: Int): Animator {
        val layoutParams = petalView.layoutParams as RelativeLayout.LayoutParams
        val startPoint = PointF(layoutParams.leftMargin.toFloat(), layoutParams.topMargin.toFloat())
        val endPoint: PointF
        // Index 1 and 2 are the control points and 3 is the end point, each computed from the
        // start x and the drawable index.
        val controllPointA = getPointF(1, layoutParams.leftMargin, randomPetal)
        val controllPointB = getPointF(2, layoutParams.leftMargin, randomPetal)
        endPoint = getPointF(3, layoutParams.leftMargin, randomPetal)

        val valueAnimator = ValueAnimator.ofObject(BezierEvalutor(controllPointA, controllPointB),
                startPoint, endPoint)
        valueAnimator.addUpdateListener { valueAnimator ->
            val pointF = valueAnimator.animatedValue as PointF
            petalView.x = pointF.x
            petalView.y = pointF.y
            if (isNeedChangeAlpha()) {
                // The fade only reaches 0.8 at the end; at fraction 0.5, alpha is 0.9.
                petalView.alpha = 1 - valueAnimator.animatedFraction / 5
            }

            // The view is removed only on the frame where the fraction is exactly 1.
            if (valueAnimator.animatedFraction == 1f) {
                this@BaseBezierGiftLayout.removeView(petalView)
            }

        }
        valueAnimator.setTarget(petalView)
        valueAnimator.duration = getAnimatorDuration()
        return valueAnimator
    }
}
