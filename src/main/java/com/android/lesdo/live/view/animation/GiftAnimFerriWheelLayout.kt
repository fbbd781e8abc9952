/*
 * Builds a gift animation in which a ferris wheel layout fades in, its ring spins once, four
 * corner stars blink and the whole layout fades out. Each constructor calls initView, which
 * inflates the layout and looks up the ring and star views that getAnimator later animates.
 * getAnimator assembles one parallel AnimatorSet on those views. Diagonal star pairs share timing:
 * left-top with right-bottom, and left-bottom with right-top.
 */
package com.android.lesdo.live.view.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.android.lesdo.R

class GiftAnimFerriWheelLayout : BaseSingleGiftLayout {
    lateinit var ferrisWheelRingView: ImageView
    var starLeftTopView: ImageView? = null
    var starLeftBottomView: ImageView? = null
    var starRightTopView: ImageView? = null
    var starRightBottomView: ImageView? = null
    var ferrisWheelFrame: Drawable? = null
    var ferrisWheelRing: Drawable? = null
    var starLeftTop: Drawable? = null
    var starLeftBottom: Drawable? = null
    var starRightTop: Drawable? = null
    var starRightBottom: Drawable? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        // The layout starts fully transparent, so nothing shows until the fade-in in getAnimator
        // runs.
        alpha = 0f

        ferrisWheelFrame = resources.getDrawable(R.drawable.gift_ferri_wheel_frame)
        ferrisWheelRing = resources.getDrawable(R.drawable.gift_ferri_wheel_ring)
        starLeftTop = resources.getDrawable(R.drawable.gift_star_left_top)
        starLeftBottom = resources.getDrawable(R.drawable.gift_star_left_bottom)
        starRightTop = resources.getDrawable(R.drawable.gift_star_right_top)
        starRightBottom = resources.getDrawable(R.drawable.gift_star_right_bottom)

        // Inflating with a null root leaves the params to addView, which makes the inflated layout
        // fill this frame.
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.layout_anim_gift_ferri_wheel, null, false) as RelativeLayout
        addView(inflate, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ))

        // The `as ImageView` casts throw if a view is missing, so every view field is set after
        // construction; getAnimator's `!!` relies on this.
        ferrisWheelRingView = inflate.findViewById(R.id.iv_gift_ferri_wheel_ring) as ImageView
        starLeftTopView = inflate.findViewById(R.id.iv_gift_star_left_top) as ImageView
        starLeftBottomView = inflate.findViewById(R.id.iv_gift_star_left_bottom) as ImageView
        starRightTopView = inflate.findViewById(R.id.iv_gift_star_right_top) as ImageView
        starRightBottomView = inflate.findViewById(R.id.iv_gift_star_right_bottom) as ImageView
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    override fun getAnimator(): Animator {
        val showAlpha = ObjectAnimator.ofFloat(
            this, "alpha", 0f, 1f
        )
        val hideAlpha = ObjectAnimator.ofFloat(
            this, "alpha", 1f, 0f
        )
        // Hiding begins at 5000 ms, as the ring turn and all star blinks finish. Both fades use
        // the default animator duration.
        hideAlpha.startDelay = 5000
        // Rotating to -360 degrees makes one full counterclockwise turn over 5000 ms.
        val rotationRing = ObjectAnimator.ofFloat(ferrisWheelRingView, "rotation", 0f, -360f)
        rotationRing.duration = 5000

        val alpha1 = getAlphaAnimatorSet4type1(starLeftTopView!!)
        // The clone copies the whole set, and setTarget points all its children at the opposite
        // star, so both stars blink in step.
        val alpha4 = alpha1.clone().apply {
            setTarget(starRightBottomView)
        }
        val alpha2 = getAlphaAnimatorSet4type2(starLeftBottomView!!)
        val alpha3 = alpha2.clone().apply {
            setTarget(starRightTopView)
        }

        val allAnimator = AnimatorSet()
        allAnimator.playTogether(
            showAlpha, hideAlpha, rotationRing, alpha1, alpha3, alpha2, alpha4
        )
        return allAnimator
    }

    /**
     * The first blink runs from 0 to 1000 ms. The clone waits 1000 ms after it and runs 3 times,
     * covering 2000 to 5000 ms.
     */
    private fun getAlphaAnimatorSet4type1(view: ImageView): AnimatorSet {
        val alpha1 = getAlphaObjectAnimator(view).apply {
            duration = 1000
        }
        val alpha2 = alpha1.clone().apply {
            startDelay = 1000
            repeatCount = 2
        }
        return AnimatorSet().apply {
            play(alpha1).before(alpha2)
        }
    }

    /**
     * The single animator waits 1000 ms and runs 4 times, covering 1000 to 5000 ms. It first
     * blinks while the type1 stars are dark, then blinks in step with them.
     */
    private fun getAlphaAnimatorSet4type2(view: ImageView): AnimatorSet {
        val alpha1 = getAlphaObjectAnimator(view).apply {
            duration = 1000
            startDelay = 1000
            repeatCount = 3
        }
        return AnimatorSet().apply {
            play(alpha1)
        }
    }

    /**
     * Alpha goes from 0 to 1 to 0, so each run is one full blink that ends invisible.
     */
    private fun getAlphaObjectAnimator(view: ImageView): ObjectAnimator {
        return ObjectAnimator.ofFloat(
           view, "alpha", 0f, 1f, 0f
        )
    }

}
