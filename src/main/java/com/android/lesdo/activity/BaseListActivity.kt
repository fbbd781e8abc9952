/*
 * Provides a base screen for paged lists: a swipe-refresh layout around a RecyclerView whose
 * MultiTypeAdapter reads the shared data list. onCreate sets the layout, wires views and
 * listeners, shows the spinner and asks the subclass's getData for the first page. Pull-to-refresh
 * resets pageOffset before fetching, and scrolling near the end fetches more, with the spinner
 * state acting as the in-progress flag that blocks overlapping loads.
 */
package com.android.lesdo.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.android.lesdo.R
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.android.synthetic.main.activity_base_list.*
import me.drakeet.multitype.MultiTypeAdapter
import rx.android.schedulers.AndroidSchedulers

@NBSInstrumented
abstract class BaseListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Reset to 0 by onRefresh so the next getData reloads from the start.
     */
    protected var pageOffset = 0
    protected val data: ArrayList<Any> = arrayListOf()
    protected var layoutManager: LinearLayoutManager? = null
    protected var myAdapter: MultiTypeAdapter? = null
    /** 预加载的条目偏移量，列表滑动到距末尾不足该数量时触发加载  */
    protected var PRELOADING_COUNT = 5
    /**
     * When true, the scroll stream below stops triggering further loads.
     */
    protected var isLastData = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, since the synthetic view properties look up
        // their views in it.
        setContentView(getLayout())
        initView()
        initListener()
        refreshStart()
        getData()
    }

    override fun onRefresh() {
        pageOffset = 0
        getData()
    }

    override fun onClick(v: View?) {
        NBSEventTraceEngine.onClickEventEnter(v, this)

        NBSEventTraceEngine.onClickEventExit()
    }

    private fun filterScrollEvents(view: RecyclerView): Boolean {
        val linearLayoutManager = view.layoutManager as LinearLayoutManager
        // True once the last visible position passes itemCount minus PRELOADING_COUNT: with 20
        // items and the default 5, positions 16 to 19 trigger a load.
        return linearLayoutManager.findLastVisibleItemPosition() > linearLayoutManager.itemCount - PRELOADING_COUNT
    }

    /**
     * Shows the spinner; because the scroll stream skips events while refreshing, this also keeps
     * a second page request from starting.
     */
    protected val refreshStart = {
        if (!list_swipe.isRefreshing)
            list_swipe.isRefreshing = true
        Unit
    }

    protected val refreshEnd = {
        if (list_swipe.isRefreshing)
            list_swipe.isRefreshing = false
        Unit
    }

    protected open fun getLayout(): Int =
        R.layout.activity_base_list


    protected open fun initView() {
        list_swipe.setOnRefreshListener(this)
        list_swipe.setColorSchemeResources(R.color.c_0ECCA0)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        list.layoutManager = layoutManager
        myAdapter = MultiTypeAdapter(data)
        registerAdapter()
        list.adapter = myAdapter
    }

    protected open fun initListener() {
        login_back.setOnClickListener { onBackPressed() }


        RxRecyclerView.scrollEvents(list)
                .filter { !list_swipe.isRefreshing }
                .filter { !isLastData }
                .filter { filterScrollEvents(it.view() as RecyclerView) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Marks the load as running before fetching, so later scroll events are
                    // filtered out until the spinner is cleared.
                    refreshStart()
                    getData()
                }, { it.printStackTrace() })
    }

    /** 条目注册Adapter，由子类实现 */
    protected abstract fun registerAdapter()

    /** 数据获取，由子类实现 */
    protected abstract fun getData()

    protected fun baseShowEmpty(){
        if(data != null && data.size > 0){
            my_likes_empty_icon.visibility = View.GONE
        }else{
            my_likes_empty_icon.visibility = View.VISIBLE
        }
    }
}
