/*
 * Shows queued penetrate notices one at a time in a banner inside rootViewGroup, and lets viewers
 * like the notice currently shown. Each message slides in from the right, then either slides out
 * at once when another message is waiting, or stays for 60 seconds first. After the slide-out
 * ends, the shown message is removed and the next one starts. The head of queue is always the
 * message on screen, isRunning blocks overlapping starts, and subIn60s marks the 60-second stay.
 * Clicking the like button sends a chat-room message about the head message and adds it to the
 * local message panel.
 */
package com.android.lesdo.live.helper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.android.lesdo.R
import com.android.lesdo.im.RongIM
import com.android.lesdo.im.message.NewRoomPenetrateMessage
import com.android.lesdo.im.message.RoomLiveGiftSpotMessage
import com.android.lesdo.live.session.RongChatRoomMsgListPanel
import com.android.lesdo.member.model.MemberInfoUtil
import com.android.lesdo.util.LogUtil
import com.android.lesdo.util.UserSession
import com.android.lesdo.utilcode.util.ScreenUtil
import com.android.lesdo.view.MarqueeText
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The init block looks up rl_live_good_button during construction, so rootViewGroup must already
 * hold that view and tv_sendUser_name.
 */
class PenetrateAnimationHelper(private val rootViewGroup: ViewGroup, val currentLiveUserId: String) {

	/**
	 * The head is the message on display; only nextHideMessage removes it, after the slide-out
	 * ends.
	 */
	val queue = java.util.LinkedList<NewRoomPenetrateMessage>()

	private val HIDE_ANIMATOR_DURATION = 500
	private val SHOW_ANIMATOR_DURATION = 300
	private val SHOW_ANIMATOR_DURATION_LONG = 800

	/**
	 * Both animator sets are built once here and read the screen width only at construction.
	 */
	private var showAnimation = builderAnimatorSet()
	private var stopAnimatorSet = builderStopAnimatorSet()
	/**
	 * Non-null from the start of the 60-second stay until nextHideMessage clears it, even after
	 * the timer fires.
	 */
	private var subIn60s: Subscription? = null

	private var messageListPanel: RongChatRoomMsgListPanel? = null

	/**
	 * Set when a show starts and cleared only in nextHideMessage, so messages added meanwhile wait
	 * in queue.
	 */
	private var isRunning = false

	init {
		onClickListener()
	}

	/**
	 * During the 60-second stay, the timer is cancelled and the slide-out starts, so the new
	 * message follows right after. For example, with A on display, adding B slides A out, removes
	 * it, then shows B.
	 */
	fun addQueue(message: NewRoomPenetrateMessage) {
		LogUtil.d("PenetrateAnimationHelper message  addQueue --- $message")
		queue.add(message)
		if (isShowing60s()) {
			subIn60s?.unsubscribe()
			subIn60s = null
			stopAnimatorSet.start()
		} else {
			showGiftAnimation()
		}
	}

	private fun isShowing60s(): Boolean {
		return subIn60s != null
	}

	fun containsMessage(message: NewRoomPenetrateMessage): Boolean {
		return queue.contains(message)
	}

	private fun showGiftAnimation() {

		if (isRunning) {
			return
		}

		isRunning = true

		var message = queue.peek()
		if (message != null) {
			LogUtil.d("message in not null")
			message = queue.first
			updateView(message)
			// Opacity and visibility are restored before the view slides in from off-screen.
			rootViewGroup.alpha = 1f

			//直接显示
			rootViewGroup.visibility = View.VISIBLE
			showAnimation.start()

		}

	}


	/**
	 * Runs when the slide-out ends. It clears isRunning first so showGiftAnimation can start
	 * again, drops the finished head, and shows the like button again because a click hid it.
	 */
	fun nextHideMessage() {
		isRunning = false
		if (queue.size != 0) {
			queue.removeFirst()
			subIn60s?.unsubscribe()
			subIn60s = null
			val rl_live_good_button = rootViewGroup.findViewById<RelativeLayout>(R.id.rl_live_good_button)
			rl_live_good_button.visibility = View.VISIBLE
			if (queue.size != 0) {
				showGiftAnimation()
			}
		}
	}

	fun setMessageListPanel(messageListPanel: RongChatRoomMsgListPanel) {
		this.messageListPanel = messageListPanel
	}


	private fun builderAnimatorSet(): AnimatorSet {
		val animators = ArrayList<ObjectAnimator>()
		val width = ScreenUtil.getScreenWidth()
		val animationSet = AnimatorSet()
		// Moves from 200 px past the right edge to width/24. On a 1080 px screen that is from 1280
		// to 45, over 2000 ms.
		val showOj = ObjectAnimator.ofFloat(rootViewGroup, "X", width.toFloat() + 200, width.toFloat() / 24)
		showOj.duration = 2000
		animators.add(showOj)
		animationSet.playSequentially(showOj)
		animationSet.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animator: Animator) {

			}

			override fun onAnimationEnd(animation: Animator) {
				next60sOr2s()
			}

			override fun onAnimationCancel(animator: Animator) {

			}

			override fun onAnimationRepeat(animator: Animator) {

			}
		})
		return animationSet
	}

	/**
	 * 下一个60需或者隐藏
	 */
	private fun next60sOr2s() {
		// The size includes the message on display, so a size above 1 means another message is
		// waiting. Size 2 slides out now; size 1 stays for 60 seconds.
		if ((queue.size > 1)) {
			stopAnimatorSet.start()
		} else {
			showStop60Animation()
		}
	}

	private fun builderStopAnimatorSet(): AnimatorSet {
		val width = ScreenUtil.getScreenWidth()
		// With one value, the animation runs from the current X to -width, which takes the banner
		// fully off the left edge.
		val hideOj = ObjectAnimator.ofFloat(rootViewGroup, "X", -width.toFloat())
		hideOj.duration = 2000

		val animatorSet = AnimatorSet()
		animatorSet.playSequentially(hideOj)

		animatorSet.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animator: Animator) {

			}

			override fun onAnimationEnd(animator: Animator) {
				nextHideMessage()
			}

			override fun onAnimationCancel(animator: Animator) {

			}

			override fun onAnimationRepeat(animator: Animator) {

			}
		})

		return animatorSet
	}

	/**
	 * 显示停留的60秒
	 */
	private fun showStop60Animation() {
		// The delay result is delivered on the main thread, and the subscription is kept so that
		// addQueue or nextHideMessage can cancel it.
		subIn60s = Observable.just(0).delay(60, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
				{
					LogUtil.i("10s到啦")
					stopAnimatorSet.start()
				}
				, {
			ThrowableExtension.printStackTrace(it)
		}, {})
	}


	private fun buildAnimationSetHide(target: ViewGroup): AnimatorSet {
		val set = AnimatorSet()
		set.setTarget(target)
		set.playTogether(buildHideAnimator(target))
		return set
	}

	private fun buildHideAnimator(target: View): ObjectAnimator {
		// Fades from fully opaque to transparent over 800 ms, after a 500 ms start delay.
		val animator = ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f).setDuration(SHOW_ANIMATOR_DURATION_LONG.toLong())
		animator.startDelay = HIDE_ANIMATOR_DURATION.toLong()
		return animator
	}


	/******
	 * 通知 : 用户 送给主播 礼物 正在为主播召唤更多观众
	 */
	private fun updateView(message: NewRoomPenetrateMessage) {
		val tv_notice = rootViewGroup.findViewById<MarqueeText>(R.id.tv_sendUser_name)
		val colorSpan = ForegroundColorSpan(ContextCompat.getColor(rootViewGroup.context,R.color.FCFF19))
		// If any of the three fields is empty, the banner keeps its previous text.
		if (message.sendUserName.isNotEmpty()
				&& message.liveUserId.isNotEmpty()
				&& message.giftName.isNotEmpty()) {

			if (TextUtils.equals(this.currentLiveUserId, UserSession.getInstance().userId)) {
			}

			val template = "    通知 : ${message.sendUserName} 送给主播 ${message.giftName} 正在为主播召唤更多观众"
			val messageString = SpannableString("    通知 : ${message.sendUserName} 送给主播 ${message.giftName} 正在为主播召唤更多观众")
			// Only the gift name is coloured: the span ends where the trailing text begins and
			// starts the gift name's length earlier. For example, with 30 chars in total, a 3-char
			// gift and a 12-char tail, the span covers 15 to 18.
			messageString.setSpan(colorSpan, template.length - message.giftName.length - " 正在为主播召唤更多观众".length, template.length - " 正在为主播召唤更多观众".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

			tv_notice.text = messageString
		}


	}

	private fun onClickListener() {
		val rl_live_good_button = rootViewGroup.findViewById<RelativeLayout>(R.id.rl_live_good_button)
		rl_live_good_button.setOnClickListener {

			// The like applies to the head message, which is the one on screen.
			var message = queue.peek()
			if (message != null) {
				val rl_live_good_button = rootViewGroup.findViewById<RelativeLayout>(R.id.rl_live_good_button)
				// The button stays hidden until nextHideMessage shows it again, which allows one
				// like per displayed message.
				rl_live_good_button.visibility = View.INVISIBLE

				// The text names the current user unless they own this live room, in which case a
				// fixed label is used.
				if (!TextUtils.equals(currentLiveUserId, UserSession.getInstance().userId)) {
					//不是自己的直播间
					val content = createRoomLiveGiftSpotMsg(UserSession.getInstance().name + " 赞了 " + message.sendUserName + " 送的" + message.giftName)
					this.sendMsgInBackground(content)

				} else {
					val content = createRoomLiveGiftSpotMsg("主播" + " 赞了 " + message.sendUserName + " 送的" + message.giftName)
					this.sendMsgInBackground(content)
				}

			}

		}
	}


	private fun sendMsgInBackground(message: Message) {

		LogUtil.d("Message     $message")
		this.sendMsg(message)
		// After sending, the message is added to the local panel so the sender sees it; nothing is
		// added if no panel was set.
		messageListPanel?.onMsgSend(message)
	}

	/**
	 * 发送信息
	 */
	fun sendMsg(message: Message) {
		// Fills in sender info and routes the message to currentLiveUserId before sending;
		// gift-spot content also carries the sender's level and VIP fields.
		message.getContent().userInfo = RongIM.getInstance().currentUserInfo
		message.targetId = currentLiveUserId
		if (message.getContent() is RoomLiveGiftSpotMessage) {
			val messageContent = message.getContent() as RoomLiveGiftSpotMessage
			messageContent.userLevel = MemberInfoUtil.getInstance().memberVipInfo.userLevel
			messageContent.setIsMaxVip(MemberInfoUtil.getInstance().memberVipInfo.isMaxVip)
			messageContent.vipLevel = MemberInfoUtil.getInstance().memberVipInfo.memberLevel
		}
		RongIM.getInstance().sendMessage(message)
	}


	/**
	 * 创建点赞通知消息
	 */
	private fun createRoomLiveGiftSpotMsg(content: String): Message {
		val event = RoomLiveGiftSpotMessage(content)
		return obtainMessage(event)
	}

	private fun obtainMessage(content: MessageContent): Message {
		LogUtil.d("roomId     $currentLiveUserId")
		// currentLiveUserId is used as the chat room's target id.
		val msg = Message.obtain(currentLiveUserId, Conversation.ConversationType.CHATROOM, content)
		return msg
	}

}
