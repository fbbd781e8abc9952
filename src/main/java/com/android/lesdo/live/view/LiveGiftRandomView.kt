/*
 * Shows one gift image that flips when a matching send event arrives on the application's Rx bus,
 * then shows the randomly chosen gift's picture for two seconds before going back. updateGiftUI
 * sets the base gift and must run before any event arrives, because the animation callbacks
 * dereference gift with !!. On each event, playAnimGiftNormal flips the image and marks the gift
 * as playing in RandomGiftManager. When the flip ends it loads the random picture, and
 * playAnimGiftHide later restores the base picture and clears the mark.
 */
package com.android.lesdo.live.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.lesdo.R
import com.android.lesdo.live.constant.GiftUtil
import com.android.lesdo.live.model.GiftInfo
import com.android.lesdo.live.subscriber.RandomGiftManager
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.util.LogUtil
import com.daimajia.androidanimations.library.YoYo
import com.daimajia.androidanimations.library.filp.FlipY720Animator
import com.dorrotro.android.data.Application
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class LiveGiftRandomView : FrameLayout {
    var gift: GiftInfo.GiftListBean? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_live_gift_image, this)
        // On Huawei devices only, the flip image's camera distance is set to 16000 times the
        // density, for example 48000 at density 3.0.
        if (CommonUtil.isHuawei()) {
            val f = resources.displayMetrics.density
            val x = 8000 * 2 * f
            val giftImageView = findViewById<ImageView>(R.id.iv_gift_normal)
            giftImageView.cameraDistance = x
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_live_gift_image, this)
        // This is the same Huawei camera-distance setup as in the one-argument constructor.
        if (CommonUtil.isHuawei()) {
            val f = resources.displayMetrics.density
            val x = 8000 * 2 * f
            val giftImageView = findViewById<ImageView>(R.id.iv_gift_normal)
            giftImageView.cameraDistance = x
        }
    }

    /**
     * 注册点击送出礼物按钮
     */
    fun registerOnClickSendBtn(giftId: Int) {
        // Only gift beans with this giftId and a randomType of at most 1 pass, and they are
        // handled on the main thread.
        listner = Application.getInstance().getRxBusSingleton().getObservable()
                .filter { obj -> obj is GiftInfo.GiftListBean }
                .map { obj -> obj as GiftInfo.GiftListBean }
                .filter { o -> o.giftId == giftId }
                .filter { o -> o.randomType <= 1 }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<GiftInfo.GiftListBean>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(o: GiftInfo.GiftListBean) {
                        // The random ID is written into the current gift, not kept on the event,
                        // because updateGiftRandomUI later reads it from gift.
                        gift?.randomGiftId = o.randomGiftId
                        LogUtil.info("发送随机礼物 " + o.randomGiftId)
                        playAnimGiftNormal()
                    }
                })
    }

    fun updateGiftUI(gift: GiftInfo.GiftListBean) {
        // If the same giftId is already shown, nothing is reloaded; a different gift, or the first
        // one, replaces gift and loads its picture.
        if ((this.gift != null) && this.gift!!.giftId == gift.giftId)
            return

        this.gift = gift
        val giftUrlMD5 = gift.giftPicIdMD5
        val url = CommonUtil.getImageUrl(giftUrlMD5)
        val giftImageView = findViewById<ImageView>(R.id.iv_gift_normal)
        ImageLoader.load(url, giftImageView)
    }

    /**
     * Unlike updateGiftUI, this always reloads the picture, because after the flip the view shows
     * the random picture while gift still holds the same giftId.
     */
    fun updateGiftUIBack(gift: GiftInfo.GiftListBean) {
        this.gift = gift
        val giftUrlMD5 = gift.giftPicIdMD5
        val url = CommonUtil.getImageUrl(giftUrlMD5)
        val giftImageView = findViewById<ImageView>(R.id.iv_gift_normal)
        ImageLoader.load(url, giftImageView)
    }

    fun updateGiftRandomUI(gift: GiftInfo.GiftListBean) {
        this.gift = gift
        // The random gift is looked up by randomGiftId and its picture is shown, while gift keeps
        // the base bean.
        val randomDetail = GiftUtil.getInstance().getGiftByID(gift.randomGiftId)
        val giftUrlMD5 = randomDetail.giftPicIdMD5
        val url = CommonUtil.getImageUrl(giftUrlMD5)
        val giftImageView = findViewById<ImageView>(R.id.iv_gift_normal)
        ImageLoader.load(url, giftImageView)
    }

    fun playAnimGiftNormal() {
        // The playing mark is added when the flip starts, and the random picture appears only when
        // it ends.
        YoYo.with(FlipY720Animator())
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}
                    override fun onAnimationEnd(animation: Animator?) {
                        updateGiftRandomUI(gift!!)
                        playAnimGiftHide()
                    }

                    override fun onAnimationCancel(animation: Animator?) {}
                    override fun onAnimationStart(animation: Animator?) {
                        RandomGiftManager.addPlaying(gift!!.giftId)
                    }
                })
                .playOn(findViewById(R.id.iv_gift_normal))
    }


    fun playAnimGiftHide() {
        // Emits once after a two-second delay, then restores the picture and removes the playing
        // mark on the main thread.
        Observable.just(0)
                .delay(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateGiftUIBack(gift!!)
                    RandomGiftManager.removePlaying(gift!!.giftId)
                }
    }

    /**
     * Holds the bus subscription created by registerOnClickSendBtn.
     */
    var listner: Subscription? = null
    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }
}
