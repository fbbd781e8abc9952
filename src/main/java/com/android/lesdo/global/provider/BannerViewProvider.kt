/*
 * Shows a BannerList as a paged banner with a circle indicator and a height set in dp, and pages
 * it forward automatically. The auto-advance is an Rx interval timer held in autoSubject, where
 * null means no timer is running. Pressing the banner or detaching its row stops the timer, and
 * releasing it, cancelling the touch or reattaching the row starts it again. Each bind first
 * builds the pager, then starts the timer, then installs the touch handlers.
 */
package com.android.lesdo.global.provider

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.android.lesdo.R
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.view.BannerView
import com.android.lesdo.view.CircleIndicator
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import me.drakeet.multitype.ItemViewProvider
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

open class BannerViewProvider : ItemViewProvider<BannerList, BannerViewProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, t: BannerList) {
        holder.onBindView(t)
        holder.registerAutoCicle()
        holder.reigsterTouchEvent()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerViewProvider.ViewHolder {
        // The layout is inflated with no parent, so its root gets no layout params from the list.
        val view = inflater.inflate(R.layout.banner_head, null)
        return BannerViewProvider.ViewHolder(view);
    }


    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(bannerList: BannerList) {
            val context = view.context
            val bannerPagerAdapter = BannerPagerAdapter(context, bannerList.banners)
            view.findViewById<ViewPager>(R.id.view_pager).adapter = bannerPagerAdapter
            // Opening page is the banner count times ten, for example 3 banners open at page 30,
            // and an empty list opens at page 0.
            view.findViewById<ViewPager>(R.id.view_pager).currentItem = bannerList.banners.size * 10
            view.findViewById<CircleIndicator>(R.id.cicle_indicator).setViewPager(view.findViewById<ViewPager>(R.id.view_pager))
            // Registers the indicator's observer so it follows later data changes in this adapter.
            bannerPagerAdapter.registerDataSetObserver(view.findViewById<CircleIndicator>(R.id.cicle_indicator).dataSetObserver)
            // Changes the height in the pager's existing layout params, converting the BannerList
            // height from dp to pixels.
            view.findViewById<ViewPager>(R.id.view_pager).layoutParams.height = CommonHelper.dpToPx(view.context, bannerList.height)
        }

        /**
         * Only one timer runs per holder, because every restart path checks for null or
         * unsubscribes first.
         */
        var autoSubject: Subscription? = null

        init {
            // Stops the timer while the row is off screen and starts it again when it returns.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) {
                    // The null check keeps a row that is attached again from starting a second
                    // timer.
                    if (autoSubject == null) {
                        registerAutoCicle()
                    }
                }

                override fun onViewDetachedFromWindow(v: View?) {
                    autoSubject?.unsubscribe()
                    autoSubject = null
                }
            })
        }


        // Moves to the next page every 5 seconds, starting after 10 seconds
        fun registerAutoCicle() {
            // Drops any running timer before it is replaced, so repeated binds do not stack
            // timers.
            if (autoSubject != null) {
                autoSubject?.unsubscribe()
            }
            autoSubject = Observable
                    .interval(10, 5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ view.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(view.findViewById<ViewPager>(R.id.view_pager).currentItem + 1, true) },
                            { ThrowableExtension.printStackTrace(it) },
                            {})
        }

        fun reigsterTouchEvent() {
            // Only a BannerView root reports ACTION_DOWN, so only then does a press stop the
            // timer.
            if (view is BannerView) {
                view.setBannerTouchEvent(object : BannerView.BannerTouchEvent() {
                    override fun invoke(ev: MotionEvent) {
                        if (ev.action == MotionEvent.ACTION_DOWN) {
                            if (autoSubject != null) {
                                autoSubject?.unsubscribe()
                            }
                            autoSubject = null
                        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                            if (autoSubject == null) {
                                registerAutoCicle()
                            }
                        }
                    }
                })
            }

            // The ViewPager listener can only restart the timer on release or cancel. It never
            // stops it.
            view.findViewById<ViewPager>(R.id.view_pager).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // The !! throws if the framework passes a null event.
                    return handleOnTouch(event!!)
                }
            })
        }

        /**
         * Returns false so the ViewPager still receives and handles the touch, including swipes.
         */
        fun handleOnTouch(event: MotionEvent): Boolean {
            if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && autoSubject == null) {
                registerAutoCicle()
            }
            return false
        }

    }
}
