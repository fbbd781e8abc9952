/*
 * Shows a list item with a ViewPager of recommended menus, a "current/total" page counter and a
 * timer that flips pages on its own. Binding sets up the pager and counter, then starts the timer
 * and touch handling. The ViewHolder holds one Rx subscription that is shared by several parts:
 * attaching the view restarts it, detaching cancels it, and a finger down pauses it until the
 * finger lifts or the touch is cancelled.
 */
package com.android.lesdo.live.provider

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.live.adpter.ProgramGuidesAdapter
import com.android.lesdo.live.model.GetNewProgramListInfo
import com.android.lesdo.view.BannerView
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension

import me.drakeet.multitype.ItemViewProvider

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class LVBNewProgramBannerProvider : ItemViewProvider<GetNewProgramListInfo.RecommendMenusBean, LVBNewProgramBannerProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val vr = inflater.inflate(R.layout.head_item_talent_live, parent, false)
        return ViewHolder(vr)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: GetNewProgramListInfo.RecommendMenusBean) {
        holder.onBindView(item)
        // The timer starts only after onBindView has given the pager its adapter, so later ticks
        // act on the current item's pages.
        holder.registerAutoCicle()
        holder.reigsterTouchEvent()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the single auto-advance subscription; null means paused or detached, which the
         * touch handler checks before it restarts.
         */
        var autoSubject: Subscription? = null

        init {
            // Stops the timer while a recycled or scrolled-off item is out of the window, and
            // resumes it when the item comes back.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    registerAutoCicle()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    autoSubject?.unsubscribe()
                    autoSubject = null
                }
            })
        }
        fun onBindView(bean: GetNewProgramListInfo.RecommendMenusBean) {
            if (bean.menuInfos.size != 0) {
                itemView.findViewById<TextView>(R.id.tv_size).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.iv_close).visibility = View.VISIBLE
                // The counter starts at 1 to match the first page selected below.
                itemView.findViewById<TextView>(R.id.tv_size).text = "" + 1
                itemView.findViewById<TextView>(R.id.iv_close).text = "/" + bean.menuInfos.size
            } else {
                itemView.findViewById<TextView>(R.id.tv_size).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.iv_close).visibility = View.GONE
            }
            // Removes the previous bean's listener, so a reused holder doesn't update the counter
            // from stale data.
            itemView.findViewById<ViewPager>(R.id.view_pager).clearOnPageChangeListeners()
            itemView.findViewById<ViewPager>(R.id.view_pager).pageMargin = 15
            itemView.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3
            itemView.findViewById<ViewPager>(R.id.view_pager).adapter = ProgramGuidesAdapter(itemView.context, bean.menuInfos)
            // Starts ten rounds into the positions: with 4 menus it asks for item 40, and 40 % 4 +
            // 1 = 1 matches the counter.
            itemView.findViewById<ViewPager>(R.id.view_pager).currentItem =  bean.menuInfos.size * 10

            itemView.findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // The size check also keeps the modulo below from dividing by zero when there
                    // are no menus.
                    if (bean.menuInfos.size != 0) {
                        itemView.findViewById<TextView>(R.id.tv_size).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.iv_close).visibility = View.VISIBLE
                        // Maps the pager position back to a menu number: with 4 menus, position 41
                        // gives 41 % 4 + 1 = 2, shown as "2/4".
                        itemView.findViewById<TextView>(R.id.tv_size).text = "" + (position % bean.menuInfos.size + 1)
                        itemView.findViewById<TextView>(R.id.iv_close).text = "/" + bean.menuInfos.size
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_size).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.iv_close).visibility = View.GONE
                    }
                }
            })
        }

        // Advances the banner by one page every 3 seconds.
        fun registerAutoCicle() {
            // Cancels any earlier timer so rebinding or reattaching doesn't stack several timers,
            // each advancing the pager.
            if (autoSubject != null) {
                autoSubject?.unsubscribe()
            }
            // The first tick comes 3 seconds after subscribing. Ticks are moved to the main thread
            // because they change the ViewPager, and errors go to ThrowableExtension.printStackTrace.
            autoSubject = Observable.interval(3, 3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Moves one page forward with animation; the page listener then updates the
                // counter.
                itemView.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(itemView.findViewById<ViewPager>(R.id.view_pager).getCurrentItem() + 1, true)
            }, { e -> ThrowableExtension.printStackTrace(e) }) {}
        }

        fun reigsterTouchEvent() {
            // Only a BannerView item view gets touch handling; for any other view this does
            // nothing.
            val view = itemView as? BannerView
            view?.setBannerTouchEvent(object : BannerView.BannerTouchEvent() {
                override fun invoke(ev: MotionEvent) {
                    // A finger down pauses paging. Up or cancel restarts it only if it is paused,
                    // so the next flip comes a full 3 seconds after release.
                    if (ev.action == MotionEvent.ACTION_DOWN) {
                        autoSubject?.unsubscribe()
                        autoSubject = null
                    } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                        if (autoSubject == null)
                            registerAutoCicle()
                    }
                }
            })
        }
    }
}
