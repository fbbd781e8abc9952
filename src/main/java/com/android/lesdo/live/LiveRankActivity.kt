/*
 * Shows one rank list. onCreate picks the title from the type extra, binds the rank entries to a
 * list view through a multi-type adapter, then asks the server for that type's list. The reply
 * lands on the main thread and replaces the whole contents of items at once, so the list is either
 * empty or holds the latest good reply in full.
 */
package com.android.lesdo.live

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.data.chat.findAllLiveTopListByTypeRequest
import com.android.lesdo.live.provider.LiveListHeadProvider
import com.android.lesdo.lvb.model.LiveTopListByTypeBean
import com.android.lesdo.protocal.RetrofitService
import me.drakeet.multitype.MultiTypeAdapter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * One rank list of the live part (extra "type": 0/1 hot day/week, 2/3 charm, 4/5 wealth).
 */
class LiveRankActivity : AppCompatActivity() {

    /**
     * Backing list handed to the adapter; it is filled only from the main-thread reply callback.
     */
    private val items = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_rank)
        val type = intent.getIntExtra("type", 0)
        // The type must be a valid index into live_rank_titles; type 3, for instance, takes the
        // fourth title.
        findViewById<TextView>(R.id.title_tv)!!.text = resources.getStringArray(R.array.live_rank_titles)[type]
        val adapter = MultiTypeAdapter(items)
        adapter.register(LiveTopListByTypeBean.TopListDataBean::class.java, LiveListHeadProvider(type))
        val list = findViewById<RecyclerView>(R.id.rv_live_rank)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // A missing extra gives type 0, and the same type value picks both the title and the
        // requested list.
        RetrofitService.getInstance().liveAPI.findAllLiveTopListByType(findAllLiveTopListByTypeRequest(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: LiveTopListByTypeBean ->
                    if (bean.result == 0 && bean.topListData != null) {
                        // Reached only on result 0 with a list. Any other reply keeps the previous
                        // items on screen, and a failed request is only printed.
                        items.clear()
                        items.addAll(bean.topListData)
                        adapter.notifyDataSetChanged()
                    }
                }, { e: Throwable -> e.printStackTrace() })
    }
}
