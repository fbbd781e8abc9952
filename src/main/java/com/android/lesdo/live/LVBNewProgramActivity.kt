/*
 * Shows the program guide as one RecyclerView list built from a single network reply. onCreate
 * registers a provider per bean class on a MultiTypeAdapter over items, then requests the program
 * list on the IO scheduler and handles the reply on the main thread. Only a reply whose result is
 * 0 refills items and notifies the adapter. Errors are only printed, and onDestroy unsubscribes
 * the request.
 */
package com.android.lesdo.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.live.model.GetNewProgramListInfo
import com.android.lesdo.live.provider.LVBNewProgramBannerProvider
import com.android.lesdo.live.provider.ProgramProvider
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import me.drakeet.multitype.MultiTypeAdapter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The program guide: the recommended programs on top, then the programs of each type.
 */
class LVBNewProgramActivity : AppCompatActivity() {

    private val items = ArrayList<Any>()
    /**
     * Kept so that onDestroy can cancel the request if it is still running.
     */
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_simple_list)
        findViewById<TextView>(R.id.title_tv)!!.setText(R.string.live_program_guide)
        val adapter = MultiTypeAdapter(items)
        // Rows are rendered by element class: RecommendMenusBean rows as banners, LiveMenusBean
        // rows as programs.
        adapter.register(GetNewProgramListInfo.RecommendMenusBean::class.java, LVBNewProgramBannerProvider())
        adapter.register(GetNewProgramListInfo.LiveMenusBean::class.java, ProgramProvider())
        val list = findViewById<RecyclerView>(R.id.rv_list)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        subscription = RetrofitService.getInstance().liveAPI.getNewProgramList(BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info: GetNewProgramListInfo ->
                    if (info.getResult() == 0) {
                        items.clear()
                        // Recommended menus go in before live menus, and a null section is
                        // skipped. Clearing first means the list shows only this reply.
                        info.recommendMenus?.let { items.addAll(it) }
                        info.liveMenus?.let { items.addAll(it) }
                        adapter.notifyDataSetChanged()
                    }
                }, { e: Throwable -> e.printStackTrace() })
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        subscription = null
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, LVBNewProgramActivity::class.java))
        }
    }
}
