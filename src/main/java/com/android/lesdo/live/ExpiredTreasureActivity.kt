/*
 * Shows a refreshable list screen built on BaseListActivity. initView fills in the title bar and
 * then hands off to the base setup. getData fetches the list through RetrofitService on an io
 * thread, and loadData adds the result to the base class's shared data. The inherited state (data,
 * pageOffset, isLastData, myAdapter and refreshEnd) drives paging, and refreshEnd is called on
 * success, error and completion alike.
 */
package com.android.lesdo.live

import android.view.View
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.BaseListActivity
import com.android.lesdo.data.GetExpireTreasureListRequest
import com.android.lesdo.live.model.ExpiredTreasureInfo
import com.android.lesdo.live.provider.ExpiredTreasureProvider
import com.android.lesdo.protocal.RetrofitService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

public class ExpiredTreasureActivity : BaseListActivity() {
    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    companion object {
        const val PAGE_SIZE_COUNT = 20
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_tv).text = getString(R.string.string_expired_treasure)
        findViewById<TextView>(R.id.title_tv).visibility = View.VISIBLE
        findViewById<View>(R.id.title_line).visibility = View.VISIBLE

        super.initView()
    }

    override fun getData() {
        // The request carries no offset or page size. Results are observed on the main thread, so
        // loadData touches the adapter there.
        RetrofitService.instance.gradeAPI.getExpireTreasureList(GetExpireTreasureListRequest())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ loadData(it) }, { refreshEnd.invoke() }, { refreshEnd.invoke() })
    }

    fun loadData(it: ExpiredTreasureInfo) {
        // A zero offset means a fresh load, so old rows are dropped and the end flag is cleared
        // before appending.
        if (pageOffset == 0) {
            data.clear()
            isLastData = false
        }
        data.addAll(it.expireTreasureList)
        // The offset counts rows received so far, e.g. 20 and then 40 after two full pages.
        pageOffset += it.expireTreasureList.size
        myAdapter?.notifyDataSetChanged()

        // A short page marks the end, e.g. 13 rows (or none) under 20 sets isLastData, while exactly
        // 20 leaves it unchanged.
        if (it.expireTreasureList.size < PAGE_SIZE_COUNT) {
            isLastData = true
        }
        refreshEnd.invoke()
    }

    override fun registerAdapter() {
        myAdapter?.register(
            ExpiredTreasureInfo.ExpireTreasureListBean::class.java, ExpiredTreasureProvider()
        )
    }
}
