/*
 * Runs the PK timers and keeps the score for a live room. Each timer is an RxJava interval
 * observed on the main thread and added to _subscriptions. Its ticks reach the screen through the
 * registered PKProcessListener or through the views passed in. The timers hand over through the
 * listener: countDownBeforePK signals pkAnimationCountdown three seconds before zero and pkStart
 * with the full duration at zero, while pkingCountdown ticks the clock text and ends with pkEnd.
 * The incomes are plain counters that calculateProgress turns into the bar share, and the
 * animation methods touch only the views they are given.
 */
package com.android.lesdo.live.helper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.android.lesdo.R
import com.android.lesdo.view.CustomTextView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit

/**
 * The PK clock and score: the preparation countdown (its last seconds with the big number
 * animation), the running PK countdown, both incomes and the left share of the score bar, and
 * the result animations.
 */
class PKHelper(val activity: Activity) {

    /**
     * Callbacks of the timers: countDownBeforePK calls pkAnimationCountdown and pkStart, and
     * pkingCountdown calls pkIng on each tick and pkEnd when it completes; all of them arrive on
     * the main thread.
     */
    interface PKProcessListener {
        fun pkPrepareCountdown(seconds: Int)
        fun pkAnimationCountdown(seconds: Int)
        fun pkStart(remain: Int)
        fun pkIng()
        fun pkEnd()
        fun pkAutoAgain()
    }

    /**
     * Holds every timer subscription so they can be unsubscribed together; until then the timers
     * keep firing into the listener and the views.
     */
    val _subscriptions = CompositeSubscription()

    /**
     * Null until setPkProcessListener is called; the safe calls drop any callback fired before
     * then.
     */
    private var listener: PKProcessListener? = null
    /**
     * Running totals: the set methods replace them and updateIncomes adds to them.
     */
    private var myIncome = 0
    private var competitorIncome = 0

    /** Seconds a PK lasts. */
    private val countdownTime = PK_DURATION

    fun setPkProcessListener(listener: PKProcessListener) {
        this.listener = listener
    }

    fun getCountdownTime(): Int = countdownTime

    /** "mm:ss" of the seconds left. */
    fun getTimeText(seconds: Int): String = String.format("%02d:%02d", seconds / 60, seconds % 60)

    /**
     * Counts the preparation down; the last ANIMATION_SECONDS are shown with the number animation,
     * then the PK starts with its full duration.
     */
    fun countDownBeforePK(seconds: Int) {
        // interval(0, 1 s) emits t = 0 at once and then once a second, and take(seconds + 1) lets
        // the last tick land on left = 0. Example with seconds = 10: left runs 10 down to 0,
        // pkAnimationCountdown(3) fires at 7 s and pkStart(300) at 10 s.
        _subscriptions.add(Observable.interval(0, 1, TimeUnit.SECONDS).take(seconds + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t ->
                    val left = seconds - t.toInt()
                    // Exact matches only: with seconds below ANIMATION_SECONDS the number
                    // animation is never requested, and every other value of left does nothing.
                    when {
                        left == ANIMATION_SECONDS -> listener?.pkAnimationCountdown(left)
                        left == 0 -> listener?.pkStart(countdownTime)
                    }
                })
    }

    /** Shows 3, 2, 1 in the middle of the screen, one second each. */
    fun pkCountdownWithAnimation(imageView: ImageView, seconds: Int) {
        // Indexed by the number minus one, so left 3, 2, 1 picks pk_countdown_3, _2, _1.
        val numbers = intArrayOf(R.drawable.pk_countdown_1, R.drawable.pk_countdown_2, R.drawable.pk_countdown_3)
        // take(seconds) emits left = seconds down to 1, never 0; the completion handler hides the
        // image after the last emission, and seconds = 0 hides it without showing anything.
        _subscriptions.add(Observable.interval(0, 1, TimeUnit.SECONDS).take(seconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    val left = seconds - t.toInt()
                    imageView.visibility = View.VISIBLE
                    // min caps the index at the last drawable, so any left above 3 shows
                    // pk_countdown_3; for example, seconds = 5 shows 3, 3, 3, 2, 1.
                    imageView.setImageResource(numbers[Math.min(left, numbers.size) - 1])
                    pkResultZoomInAnimation(imageView)
                }, { it.printStackTrace() }, {
                    imageView.visibility = View.INVISIBLE
                }))
    }

    /** The running PK: the clock counts down from remain seconds and the PK ends at zero. */
    fun pkingCountdown(textView: CustomTextView, remain: Int) {
        // Shows the full time at once, because the first interval tick comes only after one
        // second.
        textView.text = getTimeText(remain)
        // take(remain) gives remain ticks, t = 0 to remain − 1, so the text reaches 00:00 on the
        // last tick and the completion then calls pkEnd. Example with remain = 300: 04:59 after
        // one second, then 00:00 and pkEnd after 300 s. With remain = 0 the timer completes at
        // once.
        _subscriptions.add(Observable.interval(1, TimeUnit.SECONDS).take(remain)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    textView.text = getTimeText(remain - t.toInt() - 1)
                    listener?.pkIng()
                }, { it.printStackTrace() }, {
                    listener?.pkEnd()
                }))
    }

    fun setMyIncome(income: Int) {
        myIncome = income
    }

    fun setCompetitorIncome(income: Int) {
        competitorIncome = income
    }

    fun getMyIncome(): Int = myIncome

    fun getCompetitorIncome(): Int = competitorIncome

    /** Adds newly received coins to both sides. */
    fun updateIncomes(mine: Int, other: Int) {
        // Adds deltas, whereas setMyIncome and setCompetitorIncome replace the totals.
        myIncome += mine
        competitorIncome += other
    }

    /** This room's share of the bar in percent; even while nobody has any coins. */
    fun calculateProgress(): Int {
        val total = myIncome + competitorIncome
        // Integer division truncates: 1 against 2 gives 33, and 30 against 70 gives 30. The 50
        // returned when both are zero keeps the bar centred.
        return if (total == 0) 50 else myIncome * 100 / total
    }

    /**
     * Makes the view visible and grows it from scale 0 to 1 on both axes over 400 ms; it stays at
     * full size afterwards.
     */
    fun pkResultZoomInAnimation(imageView: ImageView) {
        imageView.visibility = View.VISIBLE
        val set = AnimatorSet()
        set.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1f))
        set.duration = 400
        set.start()
    }

    /**
     * Spins the white background once over 3 s, then fades the background, the white background
     * and the result together over 500 ms; the views end at alpha 0 and keep their visibility.
     */
    fun pkResultRotateAnimation(background: ImageView, whiteBackground: ImageView, result: ImageView) {
        whiteBackground.visibility = View.VISIBLE
        val rotate = ObjectAnimator.ofFloat(whiteBackground, "rotation", 0f, 360f).setDuration(3000)
        val hide = AnimatorSet()
        hide.playTogether(ObjectAnimator.ofFloat(background, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(whiteBackground, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(result, "alpha", 1f, 0f))
        hide.duration = 500
        val set = AnimatorSet()
        set.playSequentially(rotate, hide)
        set.start()
    }

    fun pkPersonalResultShakeAnimation(background: ImageView, whiteBackground: ImageView, result: ImageView) {
        whiteBackground.visibility = View.VISIBLE
        // The keyframes swing the result between −10° and 10° and back to 0 each second; with
        // INFINITE repeats this runs until it is cancelled.
        val shake = ObjectAnimator.ofFloat(result, "rotation", 0f, -10f, 10f, -10f, 10f, 0f).setDuration(1000)
        shake.repeatCount = ObjectAnimator.INFINITE
        val turn = ObjectAnimator.ofFloat(whiteBackground, "rotation", 0f, 360f).setDuration(3000)
        turn.repeatCount = ObjectAnimator.INFINITE
        shake.start()
        turn.start()
        // The running animators are kept in the view tags because stopPersonalResultAnimation
        // reads them back from there to cancel them.
        result.tag = shake
        whiteBackground.tag = turn
    }

    /**
     * Cancels the animators stored by pkPersonalResultShakeAnimation, skipping any tag that is not
     * an ObjectAnimator. It then resets the rotations that cancel leaves mid-swing and hides all
     * three views.
     */
    fun stopPersonalResultAnimation(background: ImageView, whiteBackground: ImageView, result: ImageView) {
        (result.tag as? ObjectAnimator)?.cancel()
        (whiteBackground.tag as? ObjectAnimator)?.cancel()
        result.rotation = 0f
        whiteBackground.rotation = 0f
        background.visibility = View.INVISIBLE
        whiteBackground.visibility = View.INVISIBLE
        result.visibility = View.INVISIBLE
    }

    companion object {
        /**
         * 300 seconds, which getTimeText shows as 05:00.
         */
        const val PK_DURATION = 300
        /**
         * Matches the three countdown drawables used by pkCountdownWithAnimation.
         */
        const val ANIMATION_SECONDS = 3
    }
}
