/*
 * Lists the program entries of one menu type. onCreate sets up the list and asks the server for
 * the program info of the type passed in the intent, and the reply replaces the list's contents on
 * the main thread. The request's subscription is kept so onDestroy can drop it, and a late reply
 * then no longer reaches the adapter.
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
import com.android.lesdo.live.model.GetProgramInfoInfo
import com.android.lesdo.live.net.GetProgramInfoRequest
import com.android.lesdo.protocal.RetrofitService
import me.drakeet.multitype.MultiTypeAdapter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The talent anchors (达人主播) of one program type.
 */
class TalentAnchorActivity : AppCompatActivity() {

    private val items = ArrayList<Any>()
    /**
     * Set only between onCreate and onDestroy; null before the request and after teardown.
     */
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_simple_list)
        findViewById<TextView>(R.id.title_tv)!!.setText(R.string.live_talent_anchor)
        val adapter = MultiTypeAdapter(items)
        adapter.register(GetProgramInfoInfo.MenuInfosBean::class.java, TalentAnchorProvider())
        val list = findViewById<RecyclerView>(R.id.rv_list)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // A missing extra gives menu type 0.
        subscription = RetrofitService.getInstance().liveAPI.getProgramInfo(GetProgramInfoRequest(intent.getIntExtra(EXTRA_MENU_TYPE, 0)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info: GetProgramInfoInfo ->
                    if (info.getResult() == 0 && info.menuInfos != null) {
                        // Reached only on result 0 with a list; any other reply or an error keeps
                        // the current items.
                        items.clear()
                        items.addAll(info.menuInfos)
                        adapter.notifyDataSetChanged()
                    }
                }, { e: Throwable -> e.printStackTrace() })
    }

    override fun onDestroy() {
        // Unsubscribing before super.onDestroy keeps the reply callback from touching a destroyed
        // screen.
        subscription?.unsubscribe()
        subscription = null
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_MENU_TYPE = "liveMenuType"

        /**
         * The extra key is private, so this is how callers pass the menu type.
         */
        @JvmStatic
        fun getLaunchIntent(context: Context, liveMenuType: Int): Intent =
                Intent(context, TalentAnchorActivity::class.java).putExtra(EXTRA_MENU_TYPE, liveMenuType)
    }
}
