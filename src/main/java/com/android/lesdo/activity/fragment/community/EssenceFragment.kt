/*
 * Shows a community feed in a RecyclerView through a MultiTypeAdapter backed by the shared items
 * list. A full load rebuilds the fixed header sections: banners, recommended cards, the listener
 * block, live, topic and the hot title. Paging then appends hot cards after that title, using
 * offset and count. initAdapter must create the adapter before init attaches it and starts a
 * 30-second poll that reloads the community data but keeps the appended hot cards. The scroll
 * listener sets isRunningGetData before each page request, and clossProgress clears it when the
 * request ends, so only one page loads at a time.
 */
package com.android.lesdo.activity.fragment.community

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.android.lesdo.R
import com.android.lesdo.activity.SingleWebActivity
import com.android.lesdo.adapter.provider.CommonCardViewProvider
import com.android.lesdo.adapter.provider.ListenerCardProvider
import com.android.lesdo.adapter.provider.LiveEssanViewProvider
import com.android.lesdo.adapter.provider.RecommentCardViewProvider
import com.android.lesdo.adapter.provider.SectionTitle
import com.android.lesdo.adapter.provider.ListenerTitle
import com.android.lesdo.adapter.provider.TopicHoriEssan
import com.android.lesdo.adapter.provider.TopicTabTitle
import com.android.lesdo.adapter.provider.LiveEssan
import com.android.lesdo.domain.BannerInfo
import com.android.lesdo.domain.card.CommonCardItem
import com.android.lesdo.domain.newcard.CommunityInfo
import com.android.lesdo.domain.newcard.PostCardInfo
import com.android.lesdo.global.provider.BannerHoriList
import com.android.lesdo.global.provider.BannerHoriViewProvider
import com.android.lesdo.global.provider.BannerItem
import com.android.lesdo.global.provider.SectionTitleProvider
import com.android.lesdo.global.provider.ListenerTitleViewProvider
import com.android.lesdo.global.provider.TopicTabTitleViewProvider
import com.android.lesdo.global.provider.TopicsHoriViewProvider
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.CommunityRequest
import com.android.lesdo.protocal.request.GetTypeCardRequest
import com.android.lesdo.util.DialogHelper
import com.android.lesdo.util.LogUtil
import com.android.lesdo.util.LogUtil2
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.umeng.analytics.MobclickAgent

import me.drakeet.multitype.FlatTypeClassAdapter
import me.drakeet.multitype.MultiTypeAdapter

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import java.util.concurrent.TimeUnit

@NBSInstrumented
class EssenceFragment : BaseFragment() {

    /**
     * Null until initAdapter runs; clossProgress dereferences it with !!, so it must be set before
     * any request finishes.
     */
    private var adapter: MultiTypeAdapter? = null
    /**
     * Rebuilt by loadCommunityData and appended to by loadHotData, both from main-thread
     * callbacks, so the adapter never sees it change off the UI thread.
     */
    protected val items = ArrayList<Any>()
    /**
     * Kept so onDestroy can stop the polling started in init.
     */
    private var refreshListenerInfoSub: Subscription? = null

    override fun initFrom() {
        from = getString(R.string.statistics_cardinfo_from_hot)
    }

    override fun initAdapter() {
        adapter = MultiTypeAdapter(items)
        with(adapter!!) {
            setFlatTypeAdapter(object : FlatTypeClassAdapter() {
                // A CommonCardItem resolves to its own typeClass, so one item class can reach
                // different providers, such as RECOMMENDCard and NORMALCard below; any other item
                // resolves to its runtime class.
                override fun onFlattenClass(item: Any): Class<*> {
                    return if(item is CommonCardItem) item.typeClass else item.javaClass
                }

            })
            applyGlobalMultiTypePool()

            // BannerItem is added to the list but has no registration in this block.
            register(BannerHoriList::class.java, BannerHoriViewProvider())
            register(SectionTitle::class.java, SectionTitleProvider())
            register(CommonCardItem.RECOMMENDCard::class.java, RecommentCardViewProvider())
            register(LiveEssan::class.java, LiveEssanViewProvider())
            register(ListenerTitle::class.java, ListenerTitleViewProvider())
            register(CommunityInfo::class.java, ListenerCardProvider())
            register(TopicTabTitle::class.java, TopicTabTitleViewProvider())
            register(CommonCardItem.NORMALCard::class.java, CommonCardViewProvider())
            register(TopicHoriEssan::class.java, TopicsHoriViewProvider())
        }
    }

    override fun init() {
        // Attaching the adapter first means the first poll tick always has a view to redraw.
        mListView?.adapter = adapter
        refreshListenerInfo()
    }

    override fun initView() {
        super.initView()
    }

    private fun onMotionEventSliderClick() {
        MobclickAgent.onEvent(activity, getString(R.string.statistics_community_banner))
    }


    /**
     * Hands the URI to any activity that handles ACTION_VIEW; a failure, such as no matching
     * activity, is printed and swallowed.
     */
    private fun autoLinked(s: String) {
        try {
            LogUtil2.debug(TAG, "url" + s)
            val intent1 = Intent()
            intent1.action = Intent.ACTION_VIEW
            intent1.addCategory(Intent.CATEGORY_DEFAULT)
            val url = Uri.parse(s)
            intent1.data = url
            startActivity(intent1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the URL inside the app's own web screen instead of an external app.
     */
    fun toLinkUrl(urlString: String) {
        val webPage = Intent(activity, SingleWebActivity::class.java)
        webPage.putExtra("url", urlString)
        startActivity(webPage)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Closes the page-tracking session under TAG.
        MobclickAgent.onPageEnd(TAG)
    }

    override fun updateData() {
        super.updateData()
    }

    /**
     * Returns one anchor time for a whole run of pages. Offset 0 stamps the current time and
     * stores it, and later offsets reuse the stored stamp. With no activity, or no stored value,
     * it returns 0. commit writes synchronously, so the next page reads the new value.
     */
    private fun getFirstQueryTime(offset: Int): Long {
        var time = 0L
        if(activity != null) {
            var preferences = activity!!.getSharedPreferences("lesdo", Context.MODE_PRIVATE)
            if (offset == 0) {
                time = System.currentTimeMillis()
                preferences.edit().putLong("firstQueryTime_hot", time).commit()
            } else {
                time = preferences.getLong("firstQueryTime_hot", time)
                return time
            }
        }
        return time
    }


    override fun fillData(offset: Int) {
        // The cast requires the list to use a LinearLayoutManager; -1 means the list has no
        // visible row.
        var firstVisiblePosition = if (mListView != null) {
            var layoutManager = mListView!!.layoutManager as LinearLayoutManager
            layoutManager.findFirstVisibleItemPosition()
        } else {
            0
        }
        LogUtil.debug("firstVisiblePosition" + firstVisiblePosition)
        // Past row 2 this is a paging request. With fewer than 20 items the offset restarts at 0.
        // Rows 1 and 2 start no request.
        if (firstVisiblePosition > 2) {
            if (items.size < 20) {
                this.offset = 0
            }
            fillHotDataByType(this.offset)

        }
        // At the top, or with an empty list, the whole community feed is reloaded instead.
        if (firstVisiblePosition == 0 || firstVisiblePosition == -1) {
            fillCommunityData(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initListner() {
        super.initListner()
        mListView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loading fires once the first visible row reaches itemCount minus 7.
                // With 40 items it fires from position 33. isRunningGetData blocks repeat requests
                // until clossProgress clears it.
                val firstVisiblePosition = (recyclerView?.layoutManager as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                if (!isRunningGetData && !isLastData && firstVisiblePosition >= (recyclerView?.adapter?.itemCount
                        ?.minus(7) ?: Int.MAX_VALUE)) {
                    isRunningGetData = true
                    activity!!.applicationContext.let { DialogHelper.showToast(it, "到了位置为：${firstVisiblePosition}后台加载数据") }
                    // The offset moves ahead before the request is sent; fillHotDataByType moves
                    // it back if that page fails.
                    offset += count
                    fillData(offset)
                }
            }
        })
    }

    /**
     * The request runs on the IO thread and its result is delivered on the main thread. Both the
     * error and completion paths call clossProgress, which releases the loading flags.
     */
    private fun fillCommunityData(refreshListener: Boolean) {
        var request = CommunityRequest()
        RetrofitService.getInstance().api.queryCommunity(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data -> loadCommunityData(data, refreshListener) },
                        { e ->
                            e.printStackTrace()
                            clossProgress()
                        },
                        { clossProgress() })
    }


    fun loadCommunityData(communityInfo: CommunityInfo, refreshListener: Boolean) {

        if (communityInfo.result == 0) {
            // The list is rebuilt in full on every successful load. Hot cards appended by paging
            // are dropped on a full load and kept on a periodic refresh. The order of the adds
            // below is the on-screen order. A nonzero result leaves the list untouched.
            val keptHotCards = if (refreshListener) items.drop(items.indexOfLast { it is SectionTitle } + 1) else emptyList<Any>()
            items.clear()
            var banner = BannerInfo.paserBannerInfos(communityInfo.bannerList)
            items.add(BannerItem(banner))
            var scroll = BannerInfo.paserBannerInfos(communityInfo.scrollBannerList)
            items.add(BannerHoriList(scroll))

            var title = getString(R.string.planet_community_title_recommend)
            items.add(SectionTitle(title))
            items.addAll(CommonCardItem.parseRemCommonCards(communityInfo.recommendList))
            var url = communityInfo.attendChatTutorUrl
            items.add(ListenerTitle("倾听师", "全部", url))
            items.add(communityInfo)

            // The live section appears only when the list is non-null and non-empty.
            if(communityInfo.vipLiveList != null && communityInfo.vipLiveList.size > 0){
                val vipLiveList = communityInfo.vipLiveList
                items.add(LiveEssan(vipLiveList))
            }
            // The topic title needs a topicId, but the topic's posts below are added either way.
            if (communityInfo.recommendTopic.topicId != null) {
                var title = getString(R.string.planet_community_topictab_title)
                items.add(TopicTabTitle(title,communityInfo.recommendTopic.topicId, "#"+ communityInfo.recommendTopic.topicName+"#"))
            }
            items.addAll(CommonCardItem.parseCommonCards(communityInfo.recommendTopic.topicPostedList))

            // Added on every load, whatever moreHotTopics holds.
            items.add(TopicHoriEssan(communityInfo.moreHotTopics))

            var hotTitle = getString(R.string.planet_community_title_hot)
            items.add(SectionTitle(hotTitle))
            if (refreshListener) items.addAll(keptHotCards)
            // The whole list is redrawn, since it was rebuilt from scratch above.
            adapter?.notifyDataSetChanged()

        }
    }


    fun fillHotDataByType(offset: Int) {
        var request = GetTypeCardRequest()
        // Asks for one page: count cards starting at offset, anchored to the same first query time
        // as the earlier pages.
        request.type = "8"
        request.offset = offset
        request.count = count
        request.firstQueryTime = getFirstQueryTime(offset)
        RetrofitService.getInstance().api.queryGetPostedSetForType(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data -> loadHotData(data) }, { e ->
                    e.printStackTrace()
                    // Rolls the offset back only if no newer request has moved it since this one.
                    // With count 20, a failed page at offset 40 returns it to 20. A failed first
                    // page leaves it at 0.
                    if (offset > 0 && this.offset == offset) this.offset -= count
                    clossProgress()
                }, { clossProgress() })
    }

    fun loadHotData(postCardInfo: PostCardInfo) {
        // Cards go after everything already in the list, so they stay below the hot title; a
        // nonzero result adds nothing.
        if (postCardInfo.result == 0) {
                items.addAll(CommonCardItem.parseCommonCards(postCardInfo.postedList))
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * Resets the flags the scroll listener checks, so the next page can load, and ends the
     * pull-to-refresh state.
     */
    override fun clossProgress() {
        mProgressBar!!.visibility = View.GONE
        changed = false
        isRunningGetData = false
        running = false

        ptrFrame?.refreshComplete()
        if(cardItems.size ==0)  loadfail!!.visibility =  View.VISIBLE
        // This final check decides the load-fail view: shown only when the adapter has no rows.
        if(adapter!!.getItemCount() ==0) {
            loadfail!!.visibility =  View.VISIBLE
        }else{
            loadfail!!.visibility =  View.GONE
        }
    }

    /**
     * Restarts paging from the first page and clears the end-of-data flag before showing the
     * progress bar.
     */
    override fun openProgressAndClearContentView() {
        LogUtil2.debug(TAG, "openProgress")
        offset = 0
        isLastData = false
        clearContentView()
    }

    private fun clearContentView() {
        if (mProgressBar != null) {
            mProgressBar!!.visibility = View.VISIBLE
        }
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
    }


    private fun isCard(pos: Int): Boolean {
        return pos > 1
    }


    // Polls the community data every 30 seconds to refresh the listener section
    protected fun refreshListenerInfo() {

        // The first tick comes 30 seconds after subscribing, then every 30 seconds. These reloads
        // are not gated by isRunningGetData.
        refreshListenerInfoSub = Observable.interval(30,  TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Long>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(aLong: Long) {
                        // Passing true keeps the appended hot cards while the header sections
                        // refresh.
                        fillCommunityData(true)
                    }

                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so no reload runs after the fragment is destroyed.
        refreshListenerInfoSub?.let {
            if (!it.isUnsubscribed) it.unsubscribe()
        }
    }


    companion object {

        /**
         * Used as the log tag and as the page name for tracking.
         */
        private val TAG = EssenceFragment::class.java.simpleName
        val SLIDER_DELAY = 5000
        val SLIDER_PERIOD = 5000
    }
}
