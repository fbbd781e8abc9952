/*
 * Shows the rooms of one discovery type in a two-column grid, loaded once in onCreate. Callers
 * build the Intent with getLaunchIntent; its type, title and anchor-flag extras set the title and
 * the request. A successful response replaces the items list, which the MultiTypeAdapter renders
 * with LiveFindCardViewProvider.
 */
package com.android.lesdo.lvb.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.live.net.FindLiveListByTypeRequest
import com.android.lesdo.lvb.list.provider.LiveFindCardViewProvider
import com.android.lesdo.lvb.model.LVBBean
import com.android.lesdo.lvb.model.LiveInfoList
import com.android.lesdo.protocal.RetrofitService
import me.drakeet.multitype.MultiTypeAdapter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * All rooms of one discovery type ("find by type"), two to a row.
 */
class LiveFindTypeListActivity : AppCompatActivity() {

    private val items = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_simple_list)
        // getLaunchIntent always sets the title extra; an Intent built without it leaves the title
        // empty.
        findViewById<TextView>(R.id.title_tv)!!.text = intent.getStringExtra(EXTRA_TITLE)
        val adapter = MultiTypeAdapter(items)
        adapter.register(LiveInfoList::class.java, LiveFindCardViewProvider())
        val list = findViewById<RecyclerView>(R.id.rv_list)!!
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
        // Missing extras fall back to type 0 and a false flag, and the flag is sent to the server
        // as 1 or 0.
        val request = FindLiveListByTypeRequest(intent.getIntExtra(EXTRA_TYPE, 0), if (intent.getBooleanExtra(EXTRA_IS_ANCHOR, false)) 1 else 0)
        RetrofitService.getInstance().liveAPI.findLiveListByType(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: LVBBean ->
                    if (bean.result == 0 && bean.liveList != null) {
                        items.clear()
                        items.addAll(bean.liveList)
                        adapter.notifyDataSetChanged()
                    }
                }, ErrorLogAction)
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_IS_ANCHOR = "isAnchor"

        @JvmStatic
        fun getLaunchIntent(context: Context, type: Int, title: String, isAnchor: Boolean): Intent =
                Intent(context, LiveFindTypeListActivity::class.java)
                        .putExtra(EXTRA_TYPE, type).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_IS_ANCHOR, isAnchor)
    }
}
