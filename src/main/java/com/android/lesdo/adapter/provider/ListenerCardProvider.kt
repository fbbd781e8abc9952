/*
 * Shows a community's attending tutors in a ViewPager that moves forward one page every two
 * seconds. Each bind sets a new pager adapter at a high starting index, then starts the timer and
 * hooks banner touches. Each holder keeps at most one RxJava subscription in autoSubject:
 * attaching to a window starts it if absent, while detaching or a touch-down cancels it and clears
 * the field.
 */
package com.android.lesdo.adapter.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.android.lesdo.R
import com.android.lesdo.adapter.ListenerCardAdapter
import com.android.lesdo.domain.newcard.CommunityInfo
import com.android.lesdo.view.BannerView
import com.android.lesdo.view.WrapContentHeightViewPager
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import me.drakeet.multitype.ItemViewProvider
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1

class ListenerCardProvider : ItemViewProvider<CommunityInfo, ListenerCardProvider.ViewHolder>() {
    /**
     * Runs on every bind; registerAutoCicle cancels any earlier subscription first, so rebinding
     * leaves one timer per holder.
     */
    override fun onBindViewHolder(holder: ViewHolder, t: CommunityInfo) {
        holder.onBindView(t)
        holder.registerAutoCicle()
        holder.reigsterTouchEvent()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Inflated without a parent, so the layout root's params are not resolved against the
        // RecyclerView.
        val view = inflater.inflate(R.layout.layout_listener_card, null)
        return ViewHolder(view)
    }


    inner class ViewHolder(val view: View):RecyclerView.ViewHolder(view){
        var autoSubject :Subscription? = null
        init {
            // Stops paging while the card is off screen and resumes on reattach; the null check
            // keeps a timer already started by binding.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (autoSubject == null) registerAutoCicle()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    autoSubject?.unsubscribe()
                    autoSubject = null
                }
            })
        }
        fun onBindView(t :CommunityInfo){
            val adapter = ListenerCardAdapter(view.context, t.attendChatTutorList)
            view.findViewById<WrapContentHeightViewPager>(R.id.vp).setAdapter(adapter)
            // Starts ten list lengths in, leaving that many pages before it; with 3 tutors the
            // pager opens at item 30, and an empty list gives 0.
            view.findViewById<WrapContentHeightViewPager>(R.id.vp).setCurrentItem(t.attendChatTutorList.size * 10)
        }

        fun registerAutoCicle() {
            if (autoSubject != null) {
                autoSubject?.unsubscribe()
            }
            // The first tick comes 2 s after subscribing and then every 2 s, delivered on the main
            // thread because each tick moves the pager.
            autoSubject = Observable.interval(2, 2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Action1<Long> {
                override fun call(aLong: Long?) {
                    view.findViewById<WrapContentHeightViewPager>(R.id.vp).setCurrentItem(view.findViewById<WrapContentHeightViewPager>(R.id.vp).getCurrentItem() + 1, true)

                }
            }, ErrorLogger, NoOpAction)
        }


        fun reigsterTouchEvent() {
            // Touch handling is installed only when the item view is itself a BannerView;
            // otherwise the cast gives null and nothing is registered.
            val bannerView = itemView as? BannerView
            bannerView?.setBannerTouchEvent(object : BannerView.BannerTouchEvent() {
                override fun invoke(ev: MotionEvent) {
                    // DOWN cancels the timer and clears it. UP or CANCEL restarts it only when it is null,
                    // so a second timer is never started.
                    if (ev.action == MotionEvent.ACTION_DOWN) {
                        if (autoSubject != null) {
                            autoSubject!!.unsubscribe()
                        }
                        autoSubject = null
                    } else if ((ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) && autoSubject == null) {
                        registerAutoCicle()
                    }
                }
            })
        }
    }

    /**
     * Passed as the timer's error handler; it only prints the throwable's stack trace.
     */
    internal object ErrorLogger : Action1<Throwable> {

        override fun call(throwable: Throwable?) {
            ErrorLogger.logError(throwable)
        }

        fun logError(e: Throwable?) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Completion handler for the timer; an interval never completes by itself, so there is nothing
     * to do.
     */
    internal object NoOpAction : Action0 {

        override fun call() {
            // no op
        }
    }

}
