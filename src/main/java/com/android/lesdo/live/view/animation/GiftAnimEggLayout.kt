/*
 * Builds an egg gift animation on a layout holding an egg image, with a leaf image centred on top
 * of it. The layout creates both views once and starts fully transparent. Each call to getAnimator
 * resets the leaf, then builds and starts one set. That set fades the layout in while the egg
 * shrinks, grows the leaf in after a pause, and finally fades everything out.
 */
package com.android.lesdo.live.view.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.android.lesdo.R

/**
 * Egg gift animation:
 * 1. Transparency 0-1
 * 2. The egg shrinks into place, then the leaf appears on top of it
 */

class GiftAnimEggLayout : BaseSingleGiftLayout {

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        initView()
    }

    constructor(context: Context?, set: AttributeSet?, i: Int) : super(context, set, i) {
        initView()
    }

    private lateinit var eggView: ImageView
    private lateinit var leafView: ImageView
    private val INTERPOLATOR = AnticipateInterpolator()
    private fun initView() {
        // Keeps the gift hidden until the fade-in animator raises the layout alpha to 1.
        alpha = 0f
        eggView = ImageView(context)
        eggView.setImageResource(R.drawable.gift_egg)
        leafView = ImageView(context)
        leafView.setImageResource(R.drawable.gift_leaf)


        // Eggview setting style
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)

        //Leafview setting style
        val params2 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params2.addRule(RelativeLayout.CENTER_IN_PARENT)

        // The leaf is added after the egg so it draws over it, and both use CENTER_IN_PARENT so
        // they share the same centre.
        addView(eggView, params)
        addView(leafView,params2)
    }

    /**Animation style.*/
    protected override fun getAnimator(): Animator {
        // Reset on every call so a replay starts with the leaf hidden and three times its size,
        // not where the previous run left it.
        leafView.alpha = 0f
        leafView.scaleX = LEAF_SCALE
        leafView.scaleY = LEAF_SCALE

        // Transparency of the gift box, first shown, then disappeared
        val alphaInAn = ObjectAnimator.ofFloat(this, "alpha", 0F,1F)
        // Uses the default animator duration, and its 600 ms delay counts from the end of the leaf
        // scaling, so the fade-out begins at about 2600 ms.
        val alphaOutAn = ObjectAnimator.ofFloat(this, "alpha", 1F,0F).apply {
            startDelay = 600

        }

        // AnticipateInterpolator first pushes the scale briefly past 3 before it falls to 1 over
        // the 500 ms.
        val eggScaleXAn = ObjectAnimator.ofFloat(eggView, "scaleX", EGG_SCALE, 1.0f).apply {
            duration = EGG_SCALE_TIME
            interpolator = INTERPOLATOR
        }

        val eggScaleYAn = ObjectAnimator.ofFloat(eggView, "scaleY", EGG_SCALE, 1.0f).apply {
            duration = EGG_SCALE_TIME
            interpolator = INTERPOLATOR
        }

        val leafScalealphaAn = ObjectAnimator.ofFloat(leafView, "alpha", 0F, 1F).apply {
            startDelay = LEAF_DELAY_TIME
        }

        val leafScaleXAn = ObjectAnimator.ofFloat(leafView, "scaleX", LEAF_SCALE, 1.0f).apply {
            duration = LEAF_SCALE_TIME
            startDelay = LEAF_DELAY_TIME
            interpolator = INTERPOLATOR
        }
        val leafScaleYAn = ObjectAnimator.ofFloat(leafView, "scaleY", LEAF_SCALE, 1.0f).apply {
            duration = LEAF_SCALE_TIME
            startDelay = LEAF_DELAY_TIME
            interpolator = INTERPOLATOR
        }


        // Timeline: from 0 to 500 ms the layout fades in and the egg shrinks; the leaf animators
        // wait for the egg, then add their own 1000 ms delay, so the leaf appears at 1500 ms and
        // reaches full size at 2000 ms.
        val animatorSet = AnimatorSet().apply {
            play(alphaInAn).with(eggScaleXAn)
            playTogether(eggScaleXAn, eggScaleYAn)
            playTogether(leafScalealphaAn,leafScaleXAn, leafScaleYAn)
            play(eggScaleXAn).before(leafScalealphaAn)
            play(alphaOutAn).after(leafScaleXAn)



            // The set is started here, so callers receive an animator that is already running.
            start()
        }

        return animatorSet
    }

    /**
     * Scales are starting multiples of each image's natural size, and times are in milliseconds.
     */
    companion object {

        /**Animation Configuration*/
        /** Egg scale */
        const val EGG_SCALE = 3f

        /** Egg zoom time */
        const val EGG_SCALE_TIME = 500L

        /** Leaf scale */
        const val LEAF_SCALE = 3f

        /** Leaf zoom time */
        const val LEAF_SCALE_TIME = 500L

        /** Leaf delay time */
        const val LEAF_DELAY_TIME = 1000L
    }
}
