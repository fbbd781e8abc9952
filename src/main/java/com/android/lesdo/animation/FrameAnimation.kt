/*
 * Plays a frame-by-frame animation by loading image files from rootPath in array order and showing
 * each one in the ImageView at a fixed interval. start builds one Rx chain that decodes each
 * frame, then switches to the main thread to display it and notify the optional listener, while
 * destroy cancels that chain.
 */
package com.android.lesdo.animation

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

class FrameAnimation(private val imageView: ImageView, private val images: Array<String>,
                     private val rootPath: String, private val duration: Int) {

    private var subscription: Subscription? = null
    private var animationListener: AnimationListener? = null

    /**
     * 开始动画
     */
    fun start() {
        // interval emits 0, 1, 2 after each duration ms and take stops after one tick per image,
        // so 3 images at 100 ms show at roughly 100, 200 and 300 ms; the first frame appears only
        // after one interval.
        subscription = Observable.interval(duration.toLong(), TimeUnit.MILLISECONDS)
                .take(images.size)
                .map<BitmapDrawable>{ index ->
                    createBitmapDrawable(imageView.resources,
                            File(rootPath, images[index.toInt()]))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe{
                    if (animationListener != null)
                        animationListener!!.onAnimationStart()
                }
                .doOnCompleted {
                    // Clears the last frame so the view is empty once the animation ends.
                    imageView.setImageDrawable(null)
                    if (animationListener != null)
                        animationListener!!.onAnimationEnd()
                }
                .doOnError{ throwable ->
                    if (animationListener != null)
                        animationListener!!.onAnimationEnd()
                }
                .subscribe { bitmapDrawable ->
                    imageView.setImageDrawable(bitmapDrawable)
                }
    }

    /**
     * 创建BitmapDrawable
     */
    private fun createBitmapDrawable(resources: Resources?, file: File): BitmapDrawable {
        return BitmapDrawable(resources, file.path)
    }

    /**
     * 设置动画监听
     */
    fun setAnimationListener(listener: AnimationListener) {
        this.animationListener = listener
    }

    /**
     * 取消订阅
     */
    fun destroy() {
        // Unsubscribing halts frames without running doOnCompleted, so the last frame stays shown
        // and onAnimationEnd is not called.
        subscription?.unsubscribe()
    }
}
