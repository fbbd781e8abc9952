/*
 * Shows a paged list of records on BaseListActivity, with a title-bar link that opens the
 * expired-treasure screen through JumpUtil. getData asks RetrofitService for the page starting at
 * pageOffset with PAGE_SIZE_COUNT rows and receives results on the main thread. loadData then
 * resets or extends the base class's shared data, advances pageOffset and sets isLastData when a
 * page comes back short. Success and error each end the refresh through refreshEnd, while
 * completion does nothing.
 */
package com.android.lesdo.live

import android.view.View
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.BaseListActivity
import com.android.lesdo.data.FindTreasureGetListRequest
import com.android.lesdo.live.model.ReceivingRecordsInfo
import com.android.lesdo.live.provider.ReceivingRecordsProvider
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.JumpUtil
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

public class ReceivingRecordsActivity : BaseListActivity() {
    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    companion object {
        const val PAGE_SIZE_COUNT = 20
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_tv).text = getString(R.string.string_receiving_records)
        findViewById<TextView>(R.id.title_tv).visibility = View.VISIBLE
        findViewById<View>(R.id.title_line).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).apply {
            visibility = View.VISIBLE
            text = getString(R.string.string_expired_treasure)
            // Inside apply, this is the TextView, so the jump names the activity explicitly as its
            // context.
            setOnClickListener { JumpUtil.jumpExpiredTreasure(this@ReceivingRecordsActivity) }
        }

        super.initView()
    }

    override fun getData() {
        // The offset is the number of rows already loaded, so after two full pages it is 40 and
        // the call fetches the next 20.
        RetrofitService.instance.gradeAPI.findTreasureGetList(FindTreasureGetListRequest(pageOffset, PAGE_SIZE_COUNT))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Subscriber<ReceivingRecordsInfo>() {
                override fun onNext(receivingRecordsInfo: ReceivingRecordsInfo) {
                    loadData(receivingRecordsInfo)
                }

                // Errors are printed and the refresh state is ended.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    refreshEnd.invoke()
                }

                // Completion is ignored because loadData already ends the refresh on success.
                override fun onCompleted() {

                }
            })
    }

    fun loadData(it: ReceivingRecordsInfo) {
        if (pageOffset == 0) {
            data.clear()
            isLastData = false
        }
        data.addAll(it.getTreasureRecordList)
        pageOffset += it.getTreasureRecordList.size
        myAdapter?.notifyDataSetChanged()

        // Fewer than 20 rows, including none, marks the last page, while exactly 20 leaves
        // isLastData unchanged.
        if (it.getTreasureRecordList.size < PAGE_SIZE_COUNT) {
            isLastData = true
        }
        refreshEnd.invoke()
    }

    override fun registerAdapter() {
        myAdapter?.register(
            ReceivingRecordsInfo.GetTreasureRecordListBean::class.java, ReceivingRecordsProvider()
        )
    }
}
