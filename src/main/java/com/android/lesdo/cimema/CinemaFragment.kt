/*
 * Shows the cinema tab as one list holding a banner, a section title, the movie rows and a footer,
 * all filled from one Retrofit/RxJava request. initAdapter builds a MultiTypeAdapter over items,
 * init attaches it to the list, and initView starts the first load through reflashData. fillData
 * sends the request, loadData appends rows on success, and clossProgress ends the loading state on
 * error or completion. openProgressAndClearContentView resets the offset and empties the rows
 * before a reload. Whether mCinemaInfo holds any movies decides between progress, empty view and
 * reloading.
 */
package com.android.lesdo.cimema

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.android.lesdo.R
import com.android.lesdo.activity.fragment.community.BaseFragment
import com.android.lesdo.adapter.provider.SectionTitle
import com.android.lesdo.cimema.model.CinemaInfo
import com.android.lesdo.cimema.model.CinemaViewProvider
import com.android.lesdo.domain.BannerInfo
import com.android.lesdo.global.provider.BannerItem
import com.android.lesdo.global.provider.FooterImage
import com.android.lesdo.global.provider.SectionTitleProvider
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.CinemaRequest
import com.android.lesdo.util.DialogHelper
import com.android.lesdo.util.LogUtil2
import com.umeng.analytics.MobclickAgent
import me.drakeet.multitype.MultiTypeAdapter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Tab:cinema
 */
class CinemaFragment : BaseFragment() {
    private var mCinemaListAdapter: MultiTypeAdapter? = null
    /**
     * Rows in display order; the adapter reads this list directly, so every change must be
     * followed by notifyDataSetChanged.
     */
    private val items = ArrayList<Any>()
    /**
     * Last accepted response; null or an empty movieList counts as having no content.
     */
    private var mCinemaInfo: CinemaInfo? = null
    /**
     * Only the newest request is kept, so an older one can be cancelled before it delivers.
     */
    private var mCinemaSubscription: Subscription? = null

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // Reloads when there is nothing to show or when isChanged is false; otherwise the
            // existing data is only updated.
            if (mCinemaInfo == null || mCinemaInfo!!.movieList.size == 0 || !isChanged) {
                reflashData()
            } else {// 当前UI用户可见，且本来就有数据
                updateData()
            }
        } else {// 当前UI用户不可见。
            hasOption = false
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Page size sent with each CinemaRequest, e.g. offset 0 with count 100 asks for the first
        // 100 entries.
        count = 100             //设置偏移量的每页条数
        super.onCreate(savedInstanceState)
    }

    override fun initFrom() {

    }

    override fun initListner() {
        super.initListner()
        // Removes all scroll listeners from the list, so scrolling triggers no further loading
        // here.
        mListView!!.clearOnScrollListeners()
    }

    override fun initAdapter() {
        mCinemaListAdapter = MultiTypeAdapter(items)
        // BannerItem and FooterImage are not registered below, so their providers must come from
        // this global pool.
        mCinemaListAdapter?.applyGlobalMultiTypePool()
        mCinemaListAdapter?.register(CinemaInfo.MovieListBean::class.java, CinemaViewProvider())
        mCinemaListAdapter!!.register(SectionTitle::class.java, SectionTitleProvider())
    }

    override fun init() {
        mListView!!.clipToPadding = false
        mListView!!.adapter = mCinemaListAdapter
    }

    override fun initView() {
        super.initView()
        mListView!!.setBackgroundColor(resources.getColor(R.color.white))
        reflashData()
    }

    override fun setProgressVisibile() {
        super.setProgressVisibile()
        if (mCinemaInfo == null || mCinemaInfo!!.movieList.size == 0) {
            mProgressBar!!.visibility = View.VISIBLE
        } else {
            mProgressBar!!.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(TAG)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(TAG)
    }

    override fun onDestroy() {
        // Cancels a pending request so its callbacks do not run on a destroyed fragment.
        mCinemaSubscription?.unsubscribe()
        super.onDestroy()
    }

    override fun clossProgress() {
        mProgressBar!!.visibility = View.GONE
        isChanged = false
        isRunningGetData = false
        isRunning = false
        ptrFrame?.refreshComplete()
        // Also runs after a successful load, because completion calls this method too.
        if (mCinemaInfo == null || mCinemaInfo!!.movieList.size == 0) {
            loadfail!!.visibility = View.VISIBLE
            DialogHelper.showLongToast(activity!!.applicationContext, "啊哦，这里暂时没有动静")
        } else {
            loadfail!!.visibility = View.GONE
        }
    }

    override fun openProgressAndClearContentView() {
        LogUtil2.debug(TAG, "openProgress")
        offset = 0
        isLastData = false
        if (items.size > 0) {
            items.clear()
        }
        // items holds its own copies of the movie references, so this only empties the cached
        // response.
        mCinemaInfo?.movieList?.clear()
        mCinemaListAdapter?.notifyDataSetChanged()
    }


    override fun fillData(offset2: Int) {
        // Drops any request still in flight so two responses never append rows twice.
        mCinemaSubscription?.unsubscribe()
        mCinemaSubscription = RetrofitService.getInstance().api
                .queryCinema(CinemaRequest.getRequest(offset2, count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { cinemaInfo: CinemaInfo? -> loadData(cinemaInfo) }, { 
                    // Errors and normal completion both end the loading state the same way.
                    clossProgress()
                }, { clossProgress() }
                )
    }

    fun loadData(cinemaInfo: CinemaInfo?){
        // Only result 0 is accepted; any other response leaves items and mCinemaInfo unchanged.
        if (cinemaInfo != null && cinemaInfo.result == 0) {
            mCinemaInfo = cinemaInfo
            val bannerList: List<BannerInfo> = cinemaInfo.bannerList
            // Rows are appended rather than replaced, so a reload relies on
            // openProgressAndClearContentView clearing items first.
            items.add(BannerItem(bannerList, 150))
            items.add(SectionTitle("热门影片"))
            items.addAll(cinemaInfo.movieList)
            items.add(FooterImage(R.drawable.movie_footer, "更多作品，陆续登陆..."))
            mCinemaListAdapter?.notifyDataSetChanged()
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {

    }
    companion object {
        private val TAG = CinemaFragment::class.java.simpleName
        /**
         * Private and mutable; other code reads these only through the getters below.
         */
        private var SLIDER_DELAY = 5000
        private var SLIDER_PERIOD = 5000

        fun getSLIDER_DELAY(): Int {
            return SLIDER_DELAY
        }

        fun getSLIDER_PERIOD(): Int {
            return SLIDER_PERIOD
        }
        fun newInstance(): CinemaFragment {
            return CinemaFragment()
        }
    }
}
