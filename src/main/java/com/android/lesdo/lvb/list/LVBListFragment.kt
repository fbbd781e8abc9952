/*
 * Builds the live tab's scrolling list from a single flat items list, shown through a
 * MultiTypeAdapter that maps each model class to its own row provider. A refresh fetches the first
 * page of rooms together with the discovery groups and rebuilds the header rows. Scrolling to the
 * bottom appends the next page of rooms for the current tab. Each load takes a new loadId, and
 * only the response carrying the latest id may change the list, while offset, isLastPage and
 * loading control paging.
 */
package com.android.lesdo.lvb.list

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.global.provider.LiveBannerViewProvider
import com.android.lesdo.live.net.GetLiveListRequest
import com.android.lesdo.live.provider.LiveRankBannerProvider
import com.android.lesdo.lvb.list.provider.LiveCardViewProvider
import com.android.lesdo.lvb.list.provider.LiveFindViewProvider
import com.android.lesdo.lvb.list.provider.LiveTabViewProvider
import com.android.lesdo.lvb.model.LVBBean
import com.android.lesdo.lvb.model.LiveBanner
import com.android.lesdo.lvb.model.LiveFindBean
import com.android.lesdo.lvb.model.LiveInfoList
import com.android.lesdo.lvb.model.LiveRankBanner
import com.android.lesdo.lvb.model.LiveTabList
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import rx.Observable
import me.drakeet.multitype.MultiTypeAdapter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The live list of the live tab: the banners, the rank banner, the rooms by type (discovery), the hot / new tabs
 * and the rooms that are live, each opening the audience room. Pull down to reload, scroll to the end for the next page.
 */
class LVBListFragment : Fragment() {

    /** Told when the list says whether the user may host a live. */
    interface UpdateAnchorIconListener

    /**
     * Rows of mixed types in display order: an optional banner, an optional rank banner, the
     * discovery groups, the tab row, then the rooms.
     */
    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(items)
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: TextView
    /**
     * Tab position reported by the tab row; picking a different position triggers a refresh for
     * that tab.
     */
    private var liveType = 0
    /**
     * Number of rooms received so far for the current tab, sent as the start of the next page.
     */
    private var offset = 0
    private var isLastPage = false
    /**
     * True while the list is waiting on a request; it blocks further page loads triggered by
     * scrolling.
     */
    private var loading = false
    /** Counts the loads; only the latest one may change the list. */
    private var loadId = 0
    /** The discovery rows (rooms by type), shown under the rank banner. */
    private var findRows: List<LiveFindBean.AllTypeLiveInfo> = emptyList()
    private val findProvider = LiveFindViewProvider(1, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_lvb_list, container, false)
        refreshLayout = root.findViewById(R.id.srl_live_list)!!
        emptyView = root.findViewById(R.id.tv_live_empty)!!
        val list = root.findViewById<RecyclerView>(R.id.rv_live_list)!!
        adapter.register(LiveBanner::class.java, LiveBannerViewProvider())
        adapter.register(LiveRankBanner::class.java, LiveRankBannerProvider())
        adapter.register(LiveTabList::class.java, LiveTabViewProvider { position ->
            if (position != liveType) {
                liveType = position
                load(true)
            }
        })
        adapter.register(LiveInfoList::class.java, LiveCardViewProvider())
        adapter.register(LiveFindBean.AllTypeLiveInfo::class.java, findProvider)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list is at its bottom. The flags
                // prevent a new request on every scroll event and any request after the last page.
                if (!recyclerView.canScrollVertically(1) && !isLastPage && !loading) {
                    load(false)
                }
            }
        })
        refreshLayout.setOnRefreshListener { load(true) }
        load(true)
        return root
    }

    private fun load(refresh: Boolean) {
        // Taking a new id before the request makes the response of every earlier request stale.
        val id = ++loadId
        loading = true
        if (refresh) {
            // A refresh starts again from the first page; a page load keeps the current offset.
            offset = 0
        }
        // With PAGE_SIZE 20, the first load asks for offset 0; once 20 rooms arrive, the next
        // scroll load asks for offset 20. On refresh the discovery call is zipped in, and if it
        // fails it becomes an empty LiveFindBean, so the rooms still show without discovery rows.
        val rooms = RetrofitService.getInstance().liveAPI.findLiveList(GetLiveListRequest(liveType, offset, PAGE_SIZE))
        (if (!refresh) rooms else Observable.zip(rooms, RetrofitService.getInstance().liveAPI.findAllTypeLiveInfo(BaseRequest())
                .onErrorReturn { LiveFindBean() }) { bean, find -> findRows = find.allTypeLiveInfo ?: emptyList(); bean })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: LVBBean -> if (id == loadId) show(bean, refresh) }, { e: Throwable ->
                    if (id == loadId) {
                        // Only the latest load resets the flags; a stale failure is logged but
                        // leaves the newer request's state untouched.
                        loading = false
                        refreshLayout.isRefreshing = false
                    }
                    ErrorLogAction.logError(e)
                })
    }

    private fun show(bean: LVBBean, refresh: Boolean) {
        loading = false
        refreshLayout.isRefreshing = false
        // A non-zero result keeps the current rows and paging state, although the spinner and
        // loading flag have already been cleared.
        if (bean.result != 0) {
            return
        }
        val rooms = bean.liveList ?: emptyList<LiveInfoList>()
        if (refresh) {
            // A refresh rebuilds the header rows from this response in a fixed order before the
            // rooms are appended.
            items.clear()
            if (bean.liveBannerList != null && bean.liveBannerList.isNotEmpty()) {
                items.add(LiveBanner(bean.liveBannerList))
            }
            if (bean.srcollLiveTopList != null && bean.srcollLiveTopList.isNotEmpty()) {
                items.add(LiveRankBanner(bean.srcollLiveTopList))
            }
            findProvider.clearCache()
            items.addAll(findRows)
            items.add(LiveTabList(listOf(getString(R.string.live_tab_hot), getString(R.string.live_tab_new))))
        }
        items.addAll(rooms)
        // Rooms are deduplicated by userId across the whole list, so overlapping pages do not
        // produce two rows for the same user.
        val distinct = items.distinctBy(LiveInfoList::class.java) { it.userId }
        items.clear()
        items.addAll(distinct)
        // offset grows by the number of rooms received, counted before deduplication, so it
        // follows the server's paging rather than the number of rows shown.
        offset += rooms.size
        isLastPage = bean.isLastPage == 1
        // The empty text appears whenever there is no room row, even when banner and tab rows are
        // present.
        emptyView.visibility = if (items.none { it is LiveInfoList }) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
