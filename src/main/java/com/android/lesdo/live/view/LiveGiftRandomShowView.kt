/*
 * Plays a card-flip reveal for random gifts shown over the live view. After registerOnClickSendBtn
 * is called, each gift event from the app-wide Rx bus with randomType above 1 is stored in gift
 * and starts a flip of the normal card image. When the flip ends, the view shows the randomly
 * drawn gift's image and rotates a background behind it. After another 2.2 seconds it hides again,
 * and the gift id is cleared from RandomGiftManager's playing set.
 */
package com.android.lesdo.live.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.android.lesdo.R
import com.android.lesdo.live.constant.GiftUtil
import com.android.lesdo.live.model.GiftInfo
import com.android.lesdo.live.subscriber.RandomGiftManager
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.LogUtil
import com.daimajia.androidanimations.library.YoYo
import com.daimajia.androidanimations.library.filp.FlipY720Animator
import com.daimajia.androidanimations.library.rotate.Rotate90
import com.dorrotro.android.data.Application

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * 显示随机抽奖礼物UI
 * 顺序：翻牌动画 => 展示随机礼物 => 收牌
 * 包含收牌后显示的礼物卡
 */
class LiveGiftRandomShowView : FrameLayout {

    /**
     * Holds the gift currently being shown; it is written by bus events and by updateGiftRandomUI,
     * and read with !! when a flip starts and when a hide is scheduled.
     */
    var gift: GiftInfo.GiftListBean? = null
    /**
     * Set by registerOnClickSendBtn to the bus subscription.
     */
    var listner: Subscription? = null;

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.item_live_gift_image_show, this);
        findViewById<ImageView>(R.id.iv_do_one_time_show_bg).visibility = View.GONE
        LogUtil.log("CommonUtil.getBrand() : " + CommonHelper.getBrand())
        if (CommonHelper.isHuawei()) {
            val scale = resources.displayMetrics.density
            // cameraDistance sets the perspective depth for the 3D flip, applied only when
            // isHuawei returns true; at density 3.0 this gives 8000 * 2 * 3 = 48000.
            findViewById<ImageView>(R.id.iv_gift_normal).cameraDistance = 8000 * 2f * scale
        }

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_live_gift_image_show, this);
        findViewById<ImageView>(R.id.iv_do_one_time_show_bg).visibility = View.GONE
        LogUtil.log("CommonUtil.getBrand() : " + CommonHelper.getBrand())
        if (CommonHelper.isHuawei()) {
            val scale = resources.displayMetrics.density
            // Same perspective depth as the single-argument constructor, so both ways of building
            // the view flip alike.
            findViewById<ImageView>(R.id.iv_gift_normal).cameraDistance = 8000 * 2f * scale
        }
    }

    /**
     * Nothing flips until this is called; events are delivered on the main thread, where the views
     * are changed.
     */
    fun registerOnClickSendBtn() {
        // Only gifts with randomType above 1 trigger the flip. Each event replaces the gift field,
        // and each flip keeps the gift it started with for its later callbacks.
        listner = Application.getInstance().rxBusSingleton.getObservable()
                .filter { it is GiftInfo.GiftListBean }
                .map { it as GiftInfo.GiftListBean }
                .filter { it.randomType > 1 }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<GiftInfo.GiftListBean>() {
                    override fun onCompleted() {
                    }

                    // In RxJava 1 an error ends this subscription, so later gift events are no
                    // longer received.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(o: GiftInfo.GiftListBean) {
                        // The gift must be stored before playAnimGiftNormal runs, because that
                        // method reads it with !!.
                        gift = o
                        playAnimGiftNormal()
                    }

                })
    }

    /**
     * 收牌：隐藏视图
     */
    fun updateGiftUIBack(gift: GiftInfo.GiftListBean) {
        // The gift parameter is not read; hiding only changes visibility, so the next flip must
        // make the view visible again.
        this.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_gift_random).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_do_one_time_show_bg).visibility = View.GONE
    }

    /**
     * 牌面展示后 => 展示成为图片
     */
    fun updateGiftRandomUI(gift: GiftInfo.GiftListBean) {
        // Resets the field to the gift whose flip just ended, even if a newer bus event replaced
        // it during the flip.
        this.gift = gift;
        val randomGift = GiftUtil.getInstance().getGiftByID(gift.randomGiftId)
        ImageLoader.loadImage(CommonHelper.buildImageUrlPlain(randomGift.bigGiftPicIdMD5), findViewById<ImageView>(R.id.iv_gift_random))
        findViewById<ImageView>(R.id.iv_gift_random).visibility = View.VISIBLE
        // After the reveal, the flipped card shows a local drawable in place of the gift's card
        // image.
        findViewById<ImageView>(R.id.iv_gift_normal).setImageResource(R.drawable.do_one_time_card)
        findViewById<ImageView>(R.id.iv_do_one_time_show_bg).visibility = View.VISIBLE;
        //0.2s后播放1.8s的旋转动画
        Observable.just(0).delay(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : Action1<Int> {
                    override fun call(integer: Int) {
                        // The rotation starts 200 ms after the reveal and runs for 1800 ms, so it
                        // ends at 2000 ms, before the hide at 2200 ms.
                        YoYo.with(Rotate90()).duration(1800).playOn(findViewById<ImageView>(R.id.iv_do_one_time_show_bg))
                    }
                })
    }

    /**
     * 翻牌动画
     */
    fun playAnimGiftNormal() {
        this.visibility = View.VISIBLE;
        // Throws if no gift was set; the value is captured so the listener callbacks use this
        // flip's gift even if the field changes.
        val current = gift!!
        // Marks this gift id as playing; playAnimGiftHide removes it once the view is hidden.
        RandomGiftManager.addPlaying(current.giftId)
        YoYo.with(FlipY720Animator())
                .delay(500)
                .interpolate(LinearInterpolator())
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // Order matters: updateGiftRandomUI writes gift = current before
                        // playAnimGiftHide reads the field, so the hide step uses this same gift.
                        updateGiftRandomUI(current)
                        playAnimGiftHide()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        // The card image loads when the flip starts, after the 500 ms delay, not
                        // when the event arrives.
                        val ivURL = CommonHelper.buildImageUrlPlain(current.bigDoCardPicIdMD5)
                        ImageLoader.loadImage(ivURL, findViewById<ImageView>(R.id.iv_gift_normal))
                    }
                }).playOn(findViewById<ImageView>(R.id.iv_gift_normal))
    }


    /**
     * 延迟2.2s后收牌
     */
    fun playAnimGiftHide() {
        // Captured now, so a later change to gift does not alter which view state is hidden or
        // which id is removed.
        val shown = gift!!
        Observable.just(0).delay(2200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : Action1<Int> {
                    override fun call(integer: Int) {
                        updateGiftUIBack(shown)
                        RandomGiftManager.removePlaying(shown.giftId)
                    }
                })
    }

    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        // Only delegates to FrameLayout; it adds no behaviour.
        super.onVisibilityChanged(changedView, visibility)
    }

}
