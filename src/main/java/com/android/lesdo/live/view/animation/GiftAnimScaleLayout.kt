/*
 * Plays a single-image gift animation. The constructors add one full-size image to a layout that
 * starts transparent. getAnimator loads the gift's picture into that image and returns an
 * AnimatorSet. In the set, the image pops to 1.35x while the layout fades in, wobbles for one
 * second, and then the layout fades out.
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

import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.util.LogUtil

class GiftAnimScaleLayout : BaseSingleGiftLayout {
    lateinit var imageView: ImageView
    private val OVERSHOOT_INTERPOLATOR = OvershootInterpolator(4f)

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        alpha = 0f

        imageView = ImageView(context).apply {
            scaleX = 0f
            scaleY = 0f
        }

        addView(imageView, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        })
    }

    override fun getAnimator(): Animator {
        val alphaIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        val alphaOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            // The 1200 ms delay counts from the end of the wobble, so the fade runs from about
            // 2400 ms to 2600 ms after the set starts.
            startDelay = 1200
            duration = 200
        }

        LogUtil.log("getSingleAnimation " + gift)
        // Uses the gift field from the base class. The !! throws if getAnimator is called before a
        // gift is set.
        ImageLoader.load(CommonHelper.buildImageUrlPlain(gift!!.giftAnimationPicMd5One), imageView)

        val scaleXStart = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1.35f).apply {
            duration = 200
            interpolator = OVERSHOOT_INTERPOLATOR
        }

        val scaleYStart = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1.35f).apply {
            duration = 200
            interpolator = OVERSHOOT_INTERPOLATOR
        }

        // Five keyframes over 1000 ms give four 250 ms steps. The wobble starts from 0.7, not the
        // 1.35 where the pop ends, so the image snaps smaller when the wobble begins.
        val scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.7f, 1.15f, 0.9f, 1.1f, 0.9f).apply {
            duration = 1000
        }

        val scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.7f, 1.15f, 0.9f, 1.1f, 0.9f).apply {
            duration = 1000
        }

        return AnimatorSet().apply {
            play(alphaIn).with(scaleXStart)
            play(alphaIn).with(scaleYStart)
            play(scaleX).after(scaleXStart)
            play(scaleX).with(scaleY)
            play(alphaOut).after(scaleX)
        }
    }
}
