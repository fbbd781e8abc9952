/*
 * Shows a live-banner header as one list row, with a pager of banners, a circle indicator and a
 * timer that advances the pager on its own. The provider builds the holder, and each bind fills
 * the pager, starts the timer and hooks up touch handling. The holder keeps the timer in
 * autoSubject, where null means no timer is running. Window detach and finger-down cancel the
 * timer, and reattach and finger-up or cancel start it again.
 */
package com.android.lesdo.global.provider

import android.content.Context
import android.content.SharedPreferences
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.android.lesdo.R
import com.android.lesdo.lvb.model.LiveBanner
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.view.BannerView
import com.android.lesdo.view.CircleIndicator
import me.drakeet.multitype.ItemViewProvider
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class LiveBannerViewProvider : ItemViewProvider<LiveBanner, LiveBannerViewProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: LiveBanner) {
        holder.onBindView(item)
        holder.registerAutoCicle()
        holder.reigsterTouchEvent()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // A null parent means the layout_* attributes on the layout's root are not applied by a
        // parent.
        val root = inflater.inflate(R.layout.banner_live_head, null)
        return ViewHolder(root)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds the running timer subscription, and every stop path also sets it back to null so
         * the restart checks work.
         */
        var autoSubject: Subscription? = null
        var sp: SharedPreferences

        init {
            sp = view.context.getSharedPreferences("lesdo", Context.MODE_PRIVATE)!!
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Restarts only if nothing is running, so a bind that already started the
                    // timer is not duplicated.
                    if (autoSubject == null) {
                        registerAutoCicle()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    autoSubject?.unsubscribe()
                    autoSubject = null
                }
            })
        }

        fun onBindView(liveBanner: LiveBanner) {
            val adapter = BannerPagerAdapter(view.context, liveBanner.banners, true)
            view.findViewById<ViewPager>(R.id.view_pager).adapter = adapter
            // Starts deep in the pager rather than at page 0, so there are earlier positions to
            // swipe back to; with 3 banners the first page is item 30, and with no banners it is
            // 0.
            view.findViewById<ViewPager>(R.id.view_pager).currentItem = liveBanner.banners.size * 10
            view.findViewById<CircleIndicator>(R.id.cicle_indicator).setViewPager(view.findViewById<ViewPager>(R.id.view_pager))
            // The indicator observes the adapter so its dots follow data-set changes.
            adapter.registerDataSetObserver(view.findViewById<CircleIndicator>(R.id.cicle_indicator).dataSetObserver)
        }

        fun loadImage(imageView: ImageView, pid: String) {
            // Turns the pid into a URL with buildAvatarUrl and loads it with the shared loader's
            // options.
            ImageLoaderHelper.getLoader(null).imageLoader.load(CommonHelper.buildAvatarUrl(pid), imageView, ImageLoaderHelper.getOptions())
        }

        fun registerAutoCicle() {
            // Cancels any earlier timer first, so each call leaves exactly one timer from this
            // holder.
            if (autoSubject != null) {
                autoSubject?.unsubscribe()
            }
            // The first tick comes after 10 seconds and later ticks every 5 seconds, so a freshly
            // shown or released banner stays put for 10 seconds.
            autoSubject = Observable.interval(10, 5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                // Each tick moves one page forward with animation, running on the
                                // main thread because of observeOn.
                                view.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(view.findViewById<ViewPager>(R.id.view_pager).currentItem + 1, true)

                            }, { it.printStackTrace() }, {}
                    )
        }

        fun reigsterTouchEvent() {
            (view as? BannerView)?.setBannerTouchEvent(object : BannerView.BannerTouchEvent() {
                override fun invoke(ev: MotionEvent) {
                    when {
                        ev.action == MotionEvent.ACTION_DOWN -> {
                            // While a finger is down, the timer is stopped so it cannot scroll the
                            // pager under the user.
                            autoSubject?.unsubscribe()
                            autoSubject = null
                        }
                        ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL -> {
                            if (autoSubject == null) {
                                // Restarting begins a new 10-second delay before the next
                                // automatic page turn.
                                registerAutoCicle()
                            }
                        }
                    }
                }
            })
        }

    }
}
