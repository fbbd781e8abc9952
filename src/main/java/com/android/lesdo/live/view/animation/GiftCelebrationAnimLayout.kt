/*
 * Single-gift layout showing an avatar and a name in a vertical box centred on a background
 * drawable. The name and picture md5 are set beforehand. getAnimator loads the avatar and returns
 * a fade-and-scale-in followed by a delayed fade-out. The whole layout starts at alpha 0, so
 * nothing shows until the animation runs.
 */
package com.android.lesdo.live.view.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoader

/** 特效礼物: the sender's avatar and name on a celebration banner. */
class GiftCelebrationAnimLayout(context: Context?, attrs: AttributeSet?) : BaseSingleGiftLayout(context, attrs) {

    private val ivHead = ImageView(context)
    private val tvName = TextView(context)
    /**
     * Read only in getAnimator, so setUserPicMd5 must come before startAnim to show that user's
     * picture.
     */
    private var userPicMd5: String? = null

    init {
        alpha = 0f
        setBackgroundResource(R.drawable.gift_celebration_bg)
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        // The avatar is a 64dp square, converted to pixels.
        val size = CommonUtil.dpToPx(getContext(), 64)
        box.addView(ivHead, LinearLayout.LayoutParams(size, size))
        tvName.setTextColor(0xFFFFFFFF.toInt())
        box.addView(tvName)
        addView(box, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
    }

    fun setUserName(userName: String) {
        tvName.text = userName
    }

    fun setUserPicMd5(userPicMd5: String) {
        this.userPicMd5 = userPicMd5
    }

    override fun getAnimator(): Animator {
        // The placeholder is set first, so a missing md5, or a load still in progress, shows the
        // default head rather than an earlier sender's picture.
        ivHead.setImageResource(R.drawable.ic_live_im_user_head)
        userPicMd5?.let { ImageLoader.load(CommonUtil.buildAvatarUrl(it), ivHead) }
        // Timeline: fade-in and scale from 0.6 to 1 run together over 0-500 ms. The fade-out waits
        // 2500 ms after the fade-in ends, so it runs 3000-3600 ms, and the end callback comes
        // after that.
        val alphaIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(500)
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.6f, 1f).setDuration(500)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.6f, 1f).setDuration(500)
        val alphaOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(600)
        alphaOut.startDelay = 2500
        val set = AnimatorSet()
        set.play(alphaIn).with(scaleX).with(scaleY)
        set.play(alphaOut).after(alphaIn)
        return set
    }
}
