/*
 * Supplies a multitype list row for a LiveEssanList item by inflating head_item_essence_live and
 * setting up its ViewPager on bind. Binding logs the item and resets the pager's page listeners,
 * margin and offscreen limit. The holder also has a timer that advances the pager every three
 * seconds, and a touch hook that stops that timer on press and restarts it on release. Both share
 * autoSubject, and a null autoSubject means no timer is running.
 */
package com.android.lesdo.adapter.provider

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.android.lesdo.R
import com.android.lesdo.lvb.model.LiveEssanList
import com.android.lesdo.util.LogUtil
import com.android.lesdo.view.BannerView
import me.drakeet.multitype.ItemViewProvider
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class LiveEssanStratProvider : ItemViewProvider<LiveEssanList, LiveEssanStratProvider.ViewHolder>() {

    /**
     * Error callback for the auto-scroll timer. It prints the stack trace. An Rx error ends the
     * subscription, so the pager stops advancing until registerAutoCicle runs again.
     */
    internal class BannerErrorAction : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(error: Throwable) {
            error.printStackTrace()
        }
    }

    /**
     * Completion callback for the timer. Observable.interval never completes by itself, so this is
     * left empty.
     */
    internal class BannerEmptyAction : Action0 {
        override fun call() {

        }
    }

    override protected fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The view is inflated with a null parent, so the root's layout_ attributes are not
        // resolved against the RecyclerView.
        val view = inflater.inflate(R.layout.head_item_essence_live,null)
        return ViewHolder(view) }

    override protected fun onBindViewHolder(holder: ViewHolder, t: LiveEssanList) {
        holder.onBindView(t)
    }

    class ViewHolder : RecyclerView.ViewHolder{
        var autoSubject: Subscription? = null
        val view: View

        constructor(view: View):super(view){
            this.view = view
        }


        fun onBindView(liveEssan: LiveEssanList) {
            LogUtil.log(liveEssan.toString())
            // Clearing the listeners first stops a recycled holder from piling up page listeners
            // over rebinds.
            view.findViewById<ViewPager>(R.id.view_pager).clearOnPageChangeListeners()
            itemView.findViewById<ViewPager>(R.id.view_pager).pageMargin = 15
            itemView.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3
        }
        /**
         * 自动滚动
         */
        fun registerAutoCicle() {
            // Any running timer is cancelled first, so calling this repeatedly still leaves only
            // one timer ticking.
            if (autoSubject != null) autoSubject?.unsubscribe()
            // The first tick comes after 3 seconds and then every 3 seconds. Each tick moves the
            // pager one page forward with animation, on the main thread.
            autoSubject = Observable.interval(3, 3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ itemView.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(itemView.findViewById<ViewPager>(R.id.view_pager).getCurrentItem() + 1, true) }, BannerErrorAction(), BannerEmptyAction())
        }

        /**
         * 触碰Banner
         */
        fun reigsterTouchEvent() {
            // The hook is installed only when the inflated root is a BannerView. Otherwise touches
            // leave the timer running.
            if (itemView is BannerView) {
                (itemView as BannerView).setBannerTouchEvent(object : BannerView.BannerTouchEvent() {
                    override fun invoke(event: MotionEvent) {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            if (autoSubject != null) autoSubject!!.unsubscribe()
                            autoSubject = null
                        } else if (event.action == MotionEvent.ACTION_UP) {
                            if (autoSubject == null) {
                                registerAutoCicle()
                            }
                        }
                    }
                })
            }
        }
    }
}
