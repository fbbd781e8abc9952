/*
 * Supplies a multitype list row for a LiveEssan item: a ViewPager of the item's list plus a
 * "current/total" page counter. Each bind rebuilds the pager adapter, restarts the three-second
 * auto-advance timer and installs a touch hook. The hook pauses the timer while the banner is
 * pressed. An attach-state listener set in the constructor stops the timer when the row leaves the
 * window and starts it again when it returns. The bind path, the attach listener and the touch
 * hook all share autoSubject, where null means stopped, and they check it so that at most one
 * timer runs.
 */
package com.android.lesdo.adapter.provider

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.adapter.card.LiveEssanAdapter
import com.android.lesdo.util.LogUtil
import com.android.lesdo.view.BannerView
import me.drakeet.multitype.ItemViewProvider
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class LiveEssanViewProvider : ItemViewProvider<LiveEssan, LiveEssanViewProvider.ViewHolder>() {

    /**
     * Error callback for the timer. It prints the stack trace, and the failed subscription then
     * stops advancing pages until a later bind, attach or touch release restarts it.
     */
    internal class PagerErrorAction : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(error: Throwable) {
            error.printStackTrace()
        }
    }

    /**
     * Completion callback. An interval Observable does not complete by itself, so this is empty.
     */
    internal class PagerEmptyAction : Action0 {
        override fun call() {

        }
    }

    override protected fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.head_item_essence_live,null)
        return ViewHolder(view) }

    override protected fun onBindViewHolder(holder: ViewHolder, t: LiveEssan) {
        holder.onBindView(t)
        // The timer is restarted on every bind, even one that is already running, because
        // registerAutoCicle cancels the old one first.
        holder.registerAutoCicle()
        holder.reigsterTouchEvent()
    }

    class ViewHolder : RecyclerView.ViewHolder{
        var autoSubject: Subscription? = null
        val view: View

        constructor(view: View):super(view){
            this.view = view
            // The attach listener starts the timer only when none exists. Detaching cancels it and
            // sets it to null, so an off-screen row does not keep scrolling and is restarted when
            // it is reattached.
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


        fun onBindView(liveEssan: LiveEssan) {
            LogUtil.log(liveEssan.toString())
            // The counter starts at "1" and shows "/size". For an empty list, both counter views
            // are hidden.
            if(liveEssan.list.isNotEmpty()){
                itemView.findViewById<TextView>(R.id.tv_size).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.iv_close).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_size).text = "1"
                itemView.findViewById<TextView>(R.id.iv_close).text = "/"+ liveEssan.list.size
            }else{
                itemView.findViewById<TextView>(R.id.tv_size).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.iv_close).visibility = View.GONE
            }
            // Old listeners are cleared because the listener added below captures this bind's
            // liveEssan. Without the clear, a recycled holder would also run listeners holding
            // earlier items.
            view.findViewById<ViewPager>(R.id.view_pager).clearOnPageChangeListeners()
            itemView.findViewById<ViewPager>(R.id.view_pager).pageMargin = 15
            itemView.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3
            val adapter = LiveEssanAdapter(view.context,liveEssan.list)
            view.findViewById<ViewPager>(R.id.view_pager).adapter = adapter
            // The pager starts at size*10, which is a multiple of size, so position % size is 0
            // and matches the "1" shown above. For example, with 4 items it starts at page 40, and
            // 40 % 4 = 0.
            view.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(liveEssan.list.size*10)
            view.findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // The isNotEmpty check also keeps the modulo below from dividing by zero.
                    if(liveEssan.list.isNotEmpty()){
                        view.findViewById<TextView>(R.id.tv_size).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.iv_close).visibility = View.VISIBLE
                        // The counter is position % size + 1. For example, with 4 items, page 43
                        // gives 43 % 4 + 1 = 4.
                        view.findViewById<TextView>(R.id.tv_size).text = "" + (position%liveEssan.list.size+1)
                        view.findViewById<TextView>(R.id.iv_close).text = "/"+ liveEssan.list.size
                    }else{
                        view.findViewById<TextView>(R.id.tv_size).visibility = View.GONE
                        view.findViewById<TextView>(R.id.iv_close).visibility = View.GONE
                    }
                }
            })
        }
        /**
         * 自动滚动
         */
        fun registerAutoCicle() {
            // Any existing timer is cancelled so that only one runs. Ticks start after 3 seconds,
            // repeat every 3 seconds and advance the pager one animated page on the main thread.
            if (autoSubject != null) autoSubject?.unsubscribe()
            autoSubject = Observable.interval(3, 3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ itemView.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(itemView.findViewById<ViewPager>(R.id.view_pager).getCurrentItem() + 1, true) }, PagerErrorAction(), PagerEmptyAction())
        }

        /**
         * 触碰Banner
         */
        fun reigsterTouchEvent() {
            // The hook is installed only when the inflated root is a BannerView. For any other
            // root, touches do not pause the timer.
            if (itemView is BannerView) {
                (itemView as BannerView).setBannerTouchEvent(object : BannerView.BannerTouchEvent() {
                    override fun invoke(event: MotionEvent) {
                        // Pressing stops auto-scroll; the null marks it stopped so ACTION_UP or
                        // ACTION_CANCEL restarts it once.
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            if (autoSubject != null) autoSubject!!.unsubscribe()
                            autoSubject = null
                        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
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
