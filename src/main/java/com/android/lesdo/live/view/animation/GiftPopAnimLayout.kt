/*
 * Base for gifts that pop in at the centre: one ImageView made in initView. getAnimator first
 * chooses the picture, the gift's md5 image or the subclass's default drawable, then builds a set
 * that fades in, pops, beats and fades out. The layout stays at alpha 0 between plays.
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
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoader

/**
 * A gift picture that pops up in the middle of the room, beats twice and fades out. The picture
 * is the gift's animation picture when a gift is set, otherwise the layout's own drawable.
 */
abstract class GiftPopAnimLayout : BaseSingleGiftLayout {

    /**
     * Assigned in initView, which both constructors call, so it is set before any other member
     * touches it.
     */
    protected lateinit var imageView: ImageView

    abstract fun getDefaultDrawable(): Int

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Hidden until the fade-in, and the fade-out returns it to this state.
        alpha = 0f
        imageView = ImageView(context)
        // getDefaultDrawable is called from the constructor, so subclasses must return a value
        // that needs no subclass state.
        imageView.setImageResource(getDefaultDrawable())
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT).apply { addRule(RelativeLayout.CENTER_IN_PARENT) }
        addView(imageView, params)
    }

    override fun getAnimator(): Animator {
        // A null gift, a null md5 or an empty md5 all fall back to the default drawable. Resetting
        // it here clears a picture loaded for an earlier gift.
        val md5 = gift?.giftAnimationPicMd5One
        if (md5 != null && md5.isNotEmpty()) {
            ImageLoader.load(CommonUtil.getImageUrl(md5), imageView)
        } else {
            imageView.setImageResource(getDefaultDrawable())
        }
        // Timeline: fade-in over 0-300 ms, and scale from 0 with overshoot over 0-400 ms.
        val alphaIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(300)
        val popX = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1f).setDuration(400)
        val popY = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1f).setDuration(400)
        popX.interpolator = OvershootInterpolator(4f)
        popY.interpolator = OvershootInterpolator(4f)
        // The beat goes 1, 1.14, 1 over 800 ms. repeatCount 1 plays it twice, so it covers
        // 400-2000 ms, and the fade-out then runs 2000-2600 ms.
        val beatX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.14f, 1f).setDuration(800)
        val beatY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.14f, 1f).setDuration(800)
        beatX.repeatCount = 1
        beatY.repeatCount = 1
        val alphaOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(600)
        val set = AnimatorSet()
        set.play(alphaIn).with(popX).with(popY)
        set.play(beatX).with(beatY).after(popX)
        set.play(alphaOut).after(beatX)
        return set
    }
}
