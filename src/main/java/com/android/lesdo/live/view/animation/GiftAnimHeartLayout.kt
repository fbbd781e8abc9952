/*
 * Plays a heart gift animation on a RelativeLayout subclass. The constructors build a centered
 * star image under a centered heart image. getAnimator returns one AnimatorSet that drives this
 * layout's alpha and both images. The heart pops in while the layout fades in, then beats twice,
 * then the star blinks, and then the whole layout fades out. The layout starts transparent and the
 * heart starts at scale 0, so nothing shows until the returned set is started.
 */
package com.android.lesdo.live.view.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.android.lesdo.R

/**
 * 爱心类型的礼物
 */
class GiftAnimHeartLayout : BaseSingleGiftLayout {
    lateinit var imageView: ImageView
    lateinit var startView: ImageView
    /**
     * 将overshoot tension设置成4达到期望的效果
     */
    private val OVERSHOOT_INTERPOLATOR = OvershootInterpolator(4f)

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView()
    }


    /**
     * Every constructor calls this. The star is added before the heart, so the heart draws on top
     * of the star.
     */
    private fun initView() {
        /**
         * 动画初始化的时候要设成透明
         */
        alpha = 0f

        imageView = ImageView(context)
        imageView.setImageResource(R.drawable.gift_heart)
        imageView.scaleX = 0f
        imageView.scaleY = 0f

        startView = ImageView(context).apply {
            scaleX = 1.3f
            scaleY = 1.3f
            setImageResource(R.drawable.gift_heart_star)
        }

        val layoutParamsStar = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT

        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        val layoutParamsHeart = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT

        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        addView(startView, layoutParamsStar)
        addView(imageView, layoutParamsHeart)
    }

    override fun getAnimator(): Animator {
        // Hides the star before the set starts, because its blink animator applies its first value
        // only when it runs, about 2 s in.
        startView.alpha = 0f

        val alphaIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        val alphaOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)

        //alpha out的动画延迟600ms开始
        alphaOut.startDelay = 600
        // The fade-out follows the 2800 ms star blink. After the 400 ms pop and the 1600 ms of
        // beats, it starts near 5400 ms and ends near 6200 ms.
        alphaOut.duration = 800


        val scaleXStart = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1f)
        scaleXStart.duration = 400
        scaleXStart.interpolator = OVERSHOOT_INTERPOLATOR

        val scaleYStart = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1f)
        scaleYStart.duration = 400
        scaleYStart.interpolator = OVERSHOOT_INTERPOLATOR

        //心跳的动画
        val scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.14f, 1f)
        scaleX.duration = 800
        // One repeat gives two beats, 1600 ms in all. Each beat goes from 1 to 1.14 and back to 1,
        // so it joins the pop-in's end value without a jump.
        scaleX.repeatCount = 1

        val scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.14f, 1f)
        scaleY.duration = 800
        scaleY.repeatCount = 1

        val starAlphaAnim = ObjectAnimator.ofFloat(startView, "alpha", 0f, 1f, 0f, 1f, 0f, 1f)
        starAlphaAnim.duration = 2800

        val animatorSet = AnimatorSet()
        // Both calls return builders for the same alphaIn node, so the X and Y pop-ins start
        // together with the fade-in.
        animatorSet.play(alphaIn).with(scaleXStart)
        animatorSet.play(alphaIn).with(scaleYStart)
        animatorSet.play(scaleX).after(scaleXStart)
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.play(scaleX).before(starAlphaAnim)

        animatorSet.play(starAlphaAnim).before(alphaOut)
        return animatorSet
    }
}
