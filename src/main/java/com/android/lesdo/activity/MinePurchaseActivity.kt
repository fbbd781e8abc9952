/*
 * Shows one list that switches between the user's purchase records and the gifts they sent, using
 * a single RecyclerView and a single empty-state label. Each tab tap puts a new adapter over that
 * tab's backing list, then asks the server for the data on an IO thread. Back on the main thread,
 * the reply replaces the list's contents, refreshes the adapter and shows or hides the empty
 * label. A non-zero result shows the server's reason, and a transport error shows a fixed failure
 * string. onCreate opens the purchase tab first.
 */
package com.android.lesdo.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.adapter.card.recyclerview.GiftHistoryAdapter
import com.android.lesdo.adapter.card.recyclerview.PurchaseRecordAdapter
import com.android.lesdo.domain.card.MineConsume
import com.android.lesdo.domain.card.MinePurchase
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.utilcode.util.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 我的购买: the user's purchase records (orders) and, on the second tab, the gifts the user sent.
 */
class MinePurchaseActivity : BaseActivity() {

    /**
     * The backing lists live as long as the activity. Each adapter gets the same list instance, so
     * the screen updates by filling the list in place and calling notifyDataSetChanged.
     */
    private val purchases = ArrayList<MinePurchase.PurchaseRecordBean>()
    private val gifts = ArrayList<MineConsume.SendGiftHistoryBean>()
    private lateinit var list: RecyclerView
    private lateinit var empty: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_purchase)
        list = findViewById<View>(R.id.rv_mine_purchase) as RecyclerView
        empty = findViewById<View>(R.id.tv_mine_purchase_empty) as TextView
        list.layoutManager = LinearLayoutManager(this)
        findViewById<View>(R.id.iv_back)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_tab_purchase)!!.setOnClickListener { showPurchases() }
        findViewById<View>(R.id.tv_tab_gift)!!.setOnClickListener { showGifts() }
        showPurchases()
    }

    private fun showPurchases() {
        // The adapter is installed before the request, so whatever the last purchase load left in
        // the list shows until the reply arrives.
        list.adapter = PurchaseRecordAdapter(this, purchases)
        RetrofitService.instance.api.purchaseRecord(BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only result 0 counts as success; any other value comes with a reason text
                    // that is shown as a toast.
                    if (it.result == 0) {
                        // Clearing first means a repeated tab tap replaces the rows instead of
                        // appending. A null purchaseRecord leaves the list empty, which makes the
                        // empty label visible.
                        purchases.clear()
                        it.purchaseRecord?.let { records -> purchases.addAll(records) }
                        list.adapter?.notifyDataSetChanged()
                        empty.visibility = if (purchases.isEmpty()) View.VISIBLE else View.GONE
                    } else {
                        ToastUtil.show(it.reason)
                    }
                }, { ToastUtil.show(getString(R.string.mine_purchase_failed)) })
    }

    private fun showGifts() {
        // Works like showPurchases, but with the gift history list and its own adapter.
        list.adapter = GiftHistoryAdapter(this, gifts)
        RetrofitService.instance.api.sendGiftHistory(BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.result == 0) {
                        gifts.clear()
                        // A null sendGiftHistory leaves gifts empty, so the empty label below
                        // becomes visible.
                        it.sendGiftHistory?.let { records -> gifts.addAll(records) }
                        list.adapter?.notifyDataSetChanged()
                        empty.visibility = if (gifts.isEmpty()) View.VISIBLE else View.GONE
                    } else {
                        ToastUtil.show(it.reason)
                    }
                }, { ToastUtil.show(getString(R.string.mine_purchase_failed)) })
    }
}
