/*
 * Fills the base list screen with the treasures the user can open. initView sets up the title bar
 * and the receiving-records link before the base setup runs. registerAdapter maps each treasure
 * entry to a provider with a click listener, and getData loads the whole list in one request.
 */
package com.android.lesdo.live

import android.view.View
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.BaseListActivity
import com.android.lesdo.live.fragment.TreasureItemClickListener
import com.android.lesdo.live.model.FindCanGetTreasureInfo
import com.android.lesdo.live.provider.TreasureProvider
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.util.JumpUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The treasure chest: the treasures the user can open (each opens its prize page), with links to
 * the receiving records and the expired treasures.
 */
class TreasureChestActivity : BaseListActivity() {

    override fun initView() {
        findViewById<TextView>(R.id.title_tv)!!.text = getString(R.string.string_treasure_chest)
        findViewById<TextView>(R.id.title_tv)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.title_line)!!.visibility = View.VISIBLE
        // If tv_title_right is absent, no records link is shown.
        findViewById<TextView>(R.id.tv_title_right)?.apply {
            visibility = View.VISIBLE
            text = getString(R.string.string_receiving_records)
            setOnClickListener { JumpUtil.jumpReceivingRecords(this@TreasureChestActivity) }
        }
        // The title bar is set before the base class's own view setup runs.
        super.initView()
    }

    /**
     * A single request returns every treasure, so isLastData is set on each successful reply.
     */
    override fun getData() {
        RetrofitService.instance.gradeAPI.findCanGetTreasure(BaseRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ info: FindCanGetTreasureInfo ->
                    data.clear()
                    // A reply without treasures leaves the list empty, because data was cleared
                    // just before.
                    info.treasures?.let { data.addAll(it) }
                    isLastData = true
                    myAdapter?.notifyDataSetChanged()
                    // refreshEnd runs on success and on error alike, so the refresh always ends;
                    // after an error the old data stays.
                    refreshEnd.invoke()
                }, { refreshEnd.invoke() })
    }

    override fun registerAdapter() {
        myAdapter?.register(FindCanGetTreasureInfo.TreasuresBean::class.java, TreasureProvider(TreasureItemClickListener()))
    }
}
