/*
 * Queues room gift messages and plays one gift banner at a time on the given view group. The head
 * of the queue is bound to the views and slid in, then given a counter pulse or a count-up, then
 * faded out; only the fade-out's end removes it and starts the next banner. Equal messages are
 * kept side by side in the queue, so after each pulse a following equal message is consumed in
 * place and the counter goes up by one instead of a new banner sliding in. The queue head,
 * isRunningMessage and continueCount are shared by all the listener callbacks that chain these
 * steps.
 */
package com.android.lesdo.live.helper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.support.annotation.RequiresApi
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.im.message.RoomGiftMessage
import com.android.lesdo.live.constant.GiftUtil
import com.android.lesdo.live.view.StrokeTextView
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.util.LogUtil
import com.android.lesdo.view.CircleCardImageView

import java.util.LinkedList
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Builds three reusable animator sets once in init against views found by id under rootViewGroup,
 * so that group must already contain those ids when the helper is constructed.
 */
class GiftShowAnimationHelper(val rootViewGroup: ViewGroup) {

    /**
     * Durations in milliseconds; the fade-out runs for SHOW plus HIDE, 300 + 500 = 800 ms.
     */
    private val HIDE_ANIMATOR_DURATION = 500
    private val SHOW_ANIMATOR_DURATION = 300
    private val HIDE_STAY_DELAY = 2500
    private val CONTINUE_ANIMATOR_DURATION = 300

    /**
     * Holds pending messages; while isRunningMessage is true, the head is the message on screen
     * and is not yet removed.
     */
    val queue = LinkedList<RoomGiftMessage>()

    /**
     * Set when a banner starts and cleared only in nextMessage, so addQueue calls made meanwhile
     * just enqueue.
     */
    var isRunningMessage = false
    val showAnimation: AnimatorSet
    val hideAnimation: AnimatorSet
    val continueAnimation1: AnimatorSet
    /**
     * Value shown in tv_gift_continue_num. nextMessage resets it to 0 for each banner; each pulse
     * raises it by one, and getShowString raises it by the step amounts.
     */
    var continueCount = 0

    fun getQueueSize(): Int {
        return queue.size
    }

    /**
     * Result of getContinueShowModel: the total, the number of timer ticks, the remainder added on
     * the last tick, and the step added on every other tick.
     */
    class ContinueShowModel( val continueNum: Int,  val times: Int,  val lastNum: Int,  val levelNum: Int) {
        override fun toString(): String {
            return "ContinueShowModel{" +
                    "continueNum=" + continueNum +
                    ", times=" + times +
                    ", lastNum=" + lastNum +
                    ", levelNum=" + levelNum +
                    '}'
        }
    }

    init {
        showAnimation = buildAnimationSetShow()

        val view = rootViewGroup.findViewById<RelativeLayout>(R.id.rel_continue_group)
        // Type 1 lets the pulse's end listener inspect the queue; the view is looked up once here
        // and reused for every banner.
        continueAnimation1 = buildContinueGiftAnimator(view, 1)

        hideAnimation = buildAnimationSetHide(rootViewGroup)
        hideAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            // The banner has faded to alpha 0 here, so the head can be dropped and the next
            // message shown.
            override fun onAnimationEnd(animation: Animator?) {
                nextMessage()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
    }

    /**
     * Equality comes from RoomGiftMessage's equals. A message equal to one already queued goes
     * right after the last such copy, e.g. [A, B, A] plus A gives [A, B, A, A]. This keeps equal
     * gifts adjacent for the combo check, which only compares queue[1] with the head.
     */
    fun addQueue(message: RoomGiftMessage) {

        val index = this.queue.lastIndexOf(message)
        if (index == -1) {//不存在
            this.queue.add(message)
        } else {//存在
            this.queue.add(index + 1, message)
        }

        // Starts a banner only when none is running; otherwise the message waits its turn.
        showGiftAnimation()
    }

    fun containsMessage(message: RoomGiftMessage): Boolean {
        return this.queue.contains(message)
    }

    fun showGiftAnimation() {
        if (!isRunningMessage && null != queue.peek()) {
            LogUtil.d("message in not null")
            isRunningMessage = true
            val bean = queue.first
            updateView(bean)
            // Alpha is reset to 1 because the previous fade-out left the group at 0.
            rootViewGroup.alpha = 1.0f
            rootViewGroup.visibility = View.VISIBLE
            showAnimation.start()
        }

    }

    /**
     * Pulses the combo counter. Scale runs through keyframes from 0.7 up to 1.5, down to 0.6 and
     * back to 1.0 over 300 ms, together with a small translationX from -2 to 0 that keeps the
     * animator's default duration.
     */
    private fun buildContinueGiftAnimator(pivotView: View, type: Int): AnimatorSet {

        val animatorSet = AnimatorSet()
        animatorSet.setTarget(pivotView)
        val translationAnimator = ObjectAnimator.ofFloat(pivotView, "translationX", -2f, 0f)
        val scaleXAnimator = ObjectAnimator.ofFloat(pivotView, "scaleX", 0.7f, 0.9f, 1.2f, 1.5f, 1.2f, 0.9f, 0.6f, 0.8f, 1.0f).setDuration(CONTINUE_ANIMATOR_DURATION.toLong())
        val scaleYAnimator = ObjectAnimator.ofFloat(pivotView, "scaleY", 0.7f, 0.9f, 1.2f, 1.5f, 1.2f, 0.9f, 0.6f, 0.8f, 1.0f).setDuration(CONTINUE_ANIMATOR_DURATION.toLong())
        animatorSet.playTogether(translationAnimator, scaleXAnimator, scaleYAnimator)

        animatorSet.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {
                LogUtil.i("onAnimationStart")
            }

            @RequiresApi(api = 19)
            override fun onAnimationEnd(animation: Animator) {
                LogUtil.i("连发动效结束 onAnimationEnd" + queue.size)
                // Only type 1 is built in this class, so this branch runs for the one pulse set
                // that exists.
                if (type != 2) {
                    if (queue.size > 1) {
                        val message = queue[1]
                        LogUtil.d("next msg is $message")
                        // If the next queued message equals the head, the head is dropped in place
                        // and the counter pulses again without sliding the banner in anew.
                        // Otherwise the banner fades out, and nextMessage removes the head.
                        if (queue.first == message) {//判断下一条是否相同
                            queue.removeFirst()
                            startContinueAnimation()
                        } else {
                            hideAnimation.start()
                        }
                    } else {
                        hideAnimation.start()
                    }
                }
            }

            @RequiresApi(api = 19)
            override fun onAnimationCancel(animation: Animator) {
                LogUtil.i("onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator) {
                LogUtil.i("onAnimationRepeat")
            }
        })
        return animatorSet
    }

    /**
     * The first pulse (count 1) starts at once while updateView still keeps rel_continue_group
     * hidden, so no number shows. From the second equal message on, the group is shown with the
     * count, e.g. " 2", and the pulse starts 100 ms after the text changes.
     */
    private fun startContinueAnimation() {
        continueCount++
        if (continueCount > 1) {
            val continueGroup = rootViewGroup.findViewById<RelativeLayout>(R.id.rel_continue_group)
            continueGroup.alpha = 1.0f
            val continueGroup1 = rootViewGroup.findViewById<RelativeLayout>(R.id.rel_continue_group)
            continueGroup1.visibility = View.VISIBLE
            val textView = rootViewGroup.findViewById<StrokeTextView>(R.id.tv_gift_continue_num)
            textView.text = " $continueCount"
            val textView1 = rootViewGroup.findViewById<StrokeTextView>(R.id.tv_gift_continue_num)
            textView1.visibility = View.VISIBLE
            rootViewGroup.postDelayed({ continueAnimation1.start() }, 100)

        } else {

            continueAnimation1.start()

        }
    }

    /**
     * Slides gift_content in from translationX -300 with an overshoot over 300 ms, and gift_image
     * the same way 150 ms later. The image is hidden when the content starts and shown when its
     * own delayed animator starts, so it never sits unmoved during the delay.
     */
    private fun buildAnimationSetShow(): AnimatorSet {

        val giftContent = rootViewGroup.findViewById<RelativeLayout>(R.id.gift_content)
        val translationGiftContent = buildShowAnimator(giftContent, SHOW_ANIMATOR_DURATION.toLong())
        val giftImage = rootViewGroup.findViewById<ImageView>(R.id.gift_image)
        val translationGiftImage = buildShowAnimator(giftImage, SHOW_ANIMATOR_DURATION.toLong())
        translationGiftImage.setStartDelay(150)
        translationGiftContent.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                val imageView = rootViewGroup.findViewById<ImageView>(R.id.gift_image)
                imageView.visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        translationGiftImage.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                val imageView = rootViewGroup.findViewById<ImageView>(R.id.gift_image)
                imageView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        val animationSet = AnimatorSet()
        animationSet.setTarget(rootViewGroup)
        animationSet.playTogether(translationGiftContent, translationGiftImage)
        animationSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {

            }

            override fun onAnimationEnd(animator: Animator?) {
                LogUtil.d("onAnimationEnd")
                // Chooses what follows the slide-in for the head message.
                checkConitnueAndHideAnim()
            }

            override fun onAnimationCancel(animator: Animator?) {

            }

            override fun onAnimationRepeat(animator: Animator?) {

            }
        })
        return animationSet
    }

    /**
     * isContinuity == 1 goes to the combo pulse; otherwise a continueNum above 1 gets the
     * count-up, and anything else fades out at once. Expects a non-empty queue, which holds while
     * a banner runs.
     */
    private fun checkConitnueAndHideAnim() {
        val msg = queue.first
        if (msg.isContinuity == 1) {
            startContinueAnimation()
        } else {
            if (msg.continueNum > 1) {
                startNumAnimation()
            } else {
                hideAnimation.start()
            }
        }
    }

    /**
     * Shows the counter and ticks every 38 ms for continueModel.times ticks, e.g. 7 gifts take 7
     * ticks, about 266 ms. Each tick writes the running total. On completion one pulse plays, and
     * its end either takes an equal next message, adding one more to the count, or fades out.
     */
    private fun startNumAnimation() {
        if (null != queue.peek()) {
            val msg = queue.first
            val continueGroup = rootViewGroup.findViewById<RelativeLayout>(R.id.rel_continue_group)
            continueGroup.visibility = View.VISIBLE

            val continueNum = msg.continueNum
            val continueModel = getContinueShowModel(continueNum)
            // The interval emits off the main thread; observeOn moves each update and the
            // completion pulse to the main thread, where the views and continueCount are touched.
            Observable.interval(38, TimeUnit.MILLISECONDS)
                    .take(continueModel.times)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ aLong ->
                        val showNum = getShowString(aLong, continueModel)
                        val gitNum1 = rootViewGroup.findViewById<StrokeTextView>(R.id.tv_gift_continue_num)
                        gitNum1.text=showNum.toString()+""


                    }, { e -> e.printStackTrace() }) { continueAnimation1.start() }
        }
    }

    // 按数量级拆分：动画次数、末次余数、每次递增的数量
    private fun getContinueShowModel(continueNum: Int): ContinueShowModel {
        // Worked cases: 345 gives 34 full steps of 10 plus a remainder of 5, so times = 35,
        // lastNum = 5 and levelNum = 10. 3000 gives times = 30, lastNum = 0 and levelNum = 100.
        // Below 100 each tick adds 1, and 100000 or more keeps the defaults of one tick per gift.
        var continueNum = continueNum
        var times = continueNum
        var lastNum = 0
        var levelNum = 1
        if (continueNum < 100) {//十
            levelNum = 1
            times = continueNum
        } else if (continueNum < 1000) {//百
            val temp = continueNum / 10
            val temp2 = continueNum % 10
            // A non-zero remainder needs one extra tick to add it.
            times = if (temp2 != 0) temp + 1 else temp
            lastNum = temp2
            levelNum = 10
        } else if (continueNum < 10000) {//千
            val temp = continueNum / 100
            val temp2 = continueNum % 100
            times = if (temp2 != 0) temp + 1 else temp
            lastNum = temp2
            levelNum = 100

        } else if (continueNum < 100000) {//万
            val temp = continueNum / 1000
            val temp2 = continueNum % 1000
            times = if (temp2 != 0) temp + 1 else temp
            lastNum = temp2

            levelNum = 1000

        }
        return ContinueShowModel(continueNum, times, lastNum, levelNum)
    }

    /**
     * Each call adds one step to continueCount and returns the total with a leading space. Every
     * tick adds levelNum except the last, which adds lastNum when that is non-zero. For 345, the
     * first 34 ticks reach 340 and the 35th adds 5, giving " 345". This relies on continueCount
     * being 0 when counting begins, as nextMessage ensures.
     */
    private fun getShowString(index: Long, continueModel: ContinueShowModel): String {
        val temp = index.toInt() + 1
        val showNum: Int
        val showTimes: Int
        if (temp == continueModel.times) {//最后一次
            showNum = temp * continueModel.levelNum + continueModel.lastNum
            showTimes = if (continueModel.lastNum == 0) continueModel.levelNum else continueModel.lastNum
        } else {
            showNum = temp * continueModel.levelNum
            showTimes = continueModel.levelNum
        }
        if (continueModel.continueNum - showNum < 0) {
        }
        continueCount += showTimes
        if (continueCount == 0) {
            continueCount += 1
        }
        return " $continueCount"
    }

    private fun buildShowAnimator(showView: View, duration: Long): ObjectAnimator {
        val translationAnimator = ObjectAnimator.ofFloat(showView, "translationX", -300f, 0f).setDuration(duration)
        translationAnimator.interpolator = OvershootInterpolator()
        return translationAnimator
    }

    private fun buildHideAnimator(hideView: View, duration: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(hideView, View.ALPHA, 1f, 0f).setDuration(duration)
    }

    /**
     * Holds the banner fully visible for 500 ms, then fades hostView from alpha 1 to 0 over 800
     * ms.
     */
    private fun buildAnimationSetHide(hostView: ViewGroup): AnimatorSet {

        val hideAnimatior = buildHideAnimator(hostView, (SHOW_ANIMATOR_DURATION + HIDE_ANIMATOR_DURATION).toLong())
        hideAnimatior.setStartDelay(500)


        val animationSet = AnimatorSet()
        animationSet.setTarget(hostView)
        animationSet.playTogether(hideAnimatior)
        return animationSet
    }

    /**
     * On the normal path this is reached only from the fade-out's end. The counter text is cleared
     * so the next banner does not inherit the previous count.
     */
    private fun nextMessage() {

        queue.removeFirst()
        isRunningMessage = false
        continueCount = 0
        val giftNum = rootViewGroup.findViewById<StrokeTextView>(R.id.tv_gift_continue_num)
        giftNum.text = ""
        showGiftAnimation()
    }

    private fun updateView(data: RoomGiftMessage) {

        //头像
        val userInfo = data.userInfo
        val userIcon = userInfo.portraitUri.path
        val gitUserIcon = rootViewGroup.findViewById<CircleCardImageView>(R.id.audience_avater)
        // The portrait URI's path is passed as both halves of the URL pair.
        ImageLoaderHelper.getInstance(null).imageLoader.displayImage(CommonHelper.buildUrlPair(userIcon, userIcon), gitUserIcon, ImageLoaderHelper.getDisplayOptions())
        val userName = rootViewGroup.findViewById<TextView>(R.id.audience_name)
        userName.text = data.userInfo.name
        val giftName = rootViewGroup.findViewById<TextView>(R.id.gift_name)
        val gift = GiftUtil.getInstance().getGiftByID(data.giftID)
        giftName.text = "送给主播" + gift.giftName

        // A `randomType` of 1 to 4 shows the random gift's name, with a type icon after the name.
        // Any other type has no icon, so the sent gift's name stays.
        if (data.randomType != 0 && getRandomGiftTypeIcon(data.randomType) != 0) {
            val drawableId = getRandomGiftTypeIcon(data.randomType)
            val context = rootViewGroup.context
            val drawable = context.resources.getDrawable(drawableId)
            // An ImageSpan needs explicit bounds; the intrinsic size draws the icon at its natural
            // size.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
            val randomGift = GiftUtil.getInstance().getGiftByID(data.randomGiftID)
            giftName.text = "送给主播" + randomGift.giftName + " "
            // The span replaces the first of the two spaces with the icon, so the icon trails the
            // gift name.
            val spannable = SpannableString("  ")
            spannable.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            giftName.append(spannable)
        }
        //vip 等级
        val giftVipLevel = rootViewGroup.findViewById<ImageView>(R.id.iv_vip_level)
        val vipLevel = data.vipLevel
        // The lifelong badge takes precedence over vipLevel, and levels outside 1 to 4 hide the
        // badge.
        if (data.isMaxVip == 1) {
            giftVipLevel.visibility = View.VISIBLE
            giftVipLevel.setImageResource(R.drawable.ic_vip_level_lifelong)
        } else if (vipLevel == 1) {
            giftVipLevel.visibility = View.VISIBLE
            giftVipLevel.setImageResource(R.drawable.ic_vip_level_one)
        } else if (vipLevel == 2) {
            giftVipLevel.visibility = View.VISIBLE
            giftVipLevel.setImageResource(R.drawable.ic_vip_level_two)
        } else if (vipLevel == 3) {
            giftVipLevel.visibility = View.VISIBLE
            giftVipLevel.setImageResource(R.drawable.ic_vip_level_three)
        } else if (vipLevel == 4) {
            giftVipLevel.visibility = View.VISIBLE
            giftVipLevel.setImageResource(R.drawable.ic_vip_level_four)
        } else {
            giftVipLevel.visibility = View.GONE
        }


        val continueNum = rootViewGroup.findViewById<RelativeLayout>(R.id.rel_continue_group)
        // Hidden on every bind; startContinueAnimation and startNumAnimation show it again when
        // there is a count to show.
        continueNum.visibility = View.GONE
        val giftView = rootViewGroup.findViewById<ImageView>(R.id.gift_image)
        var giftPicId: String? = null
        // Any non-zero randomType uses the random gift's picture, including a type with no icon,
        // whose name line keeps the sent gift's name. The URL still pairs the picture id with the
        // sent gift's id.
        if (data.randomType != 0) {
            val randomGift = GiftUtil.getInstance().getGiftByID(data.randomGiftID)
            giftPicId = randomGift.giftPicIdMD5
        } else {
            giftPicId = gift.giftPicIdMD5
        }
        ImageLoaderHelper.getInstance(null).imageLoader.displayImage(CommonHelper.buildCardUrl(giftPicId + "," + gift.giftId), giftView, ImageLoaderHelper.getDisplayOptions())
    }

    /**
     * Returns 0 for any type other than 1 to 4, and updateView reads 0 as no icon.
     */
    private fun getRandomGiftTypeIcon(randomType: Int): Int {
        when (randomType) {
            1 -> return R.drawable.do_one_time_10
            2 -> return R.drawable.do_one_time_100
            3 -> return R.drawable.do_one_time_1000
            4 -> return R.drawable.do_one_time_10000
        }
        return 0
    }
}
