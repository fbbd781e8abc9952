/*
 * Shows a bottom sheet that lists the day-based price options for one live car and runs the
 * purchase of the option the user picks. The caller must register a LiveCarPayCallBack and then
 * call show(isPossess, carName, t, liveUserId), which opens the sheet and fills the shared price
 * list that the nested adapter renders. Tapping a row checks the coin balance, then asks for
 * confirmation in an AlertDialog, then sends BuyCarRequest through Retrofit on the io scheduler.
 * The result comes back on the main thread, where it goes to the callback on success or to a toast
 * on failure.
 */
package com.android.lesdo.live.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.live.AudienceActivity2
import com.android.lesdo.live.helper.LiveDialogHelper
import com.android.lesdo.live.model.LiveCar
import com.android.lesdo.live.model.LiveCarPrice
import com.android.lesdo.live.net.BuyCarRequest
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.UiUtils
import com.android.lesdo.utilcode.util.ToastUtil

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LiveCarPayBottomDialog(context: Context) : BottomSheetDialog(context, R.style.BottomSheetDialogStyle) {

    /**
     * Supplies the current coin balance used for the affordability check and receives the returned
     * LiveCar and the integer price paid after a successful purchase.
     */
    interface LiveCarPayCallBack {
        fun getCoinNum(): Int
        fun paySucceedListener(liveCar: LiveCar, price: Int)
    }

    /**
     * Copied from LiveCarPrice.carIsDiscount in show(); it decides whether getRealPrice returns
     * discountPrice or price.
     */
    private var carIsDiscount: Int = 0 // 是否折扣 1-是
    private var carName: String = ""
    private var liveUserId: String = ""
    /**
     * Also picks the confirmation wording and the purchase mode sent in BuyCarRequest: 1 for a new
     * car, 2 when the car is already owned.
     */
    private var isPossess: Int = 0 // 1-已拥有这车，购买即续费
    private var callBack: LiveCarPayCallBack? = null

    /**
     * The same list instance is handed to the lazy adapter, so show() clears and refills it in
     * place instead of replacing it.
     */
    private val mList: MutableList<LiveCarPrice.PriceList> = mutableListOf()
    /**
     * Stays null until show() runs; verifyBuy and requestBuyCarApi both stop early while it is
     * null.
     */
    private var mLiveCarPrice: LiveCarPrice? = null

    init {
        setContentView(R.layout.dialog_live_car_pay)
        //透明背景
        val parent = findViewById<View>(R.id.design_bottom_sheet)
        // Clears the default background of the sheet container so the layout's own background
        // shows through.
        parent?.setBackgroundResource(android.R.color.transparent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ListView>(R.id.list_view)!!.adapter = adapter
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { dismiss() }
        // The coin check runs only when a callback is set; without one, the tap goes straight to
        // confirmation.
        findViewById<ListView>(R.id.list_view)!!.setOnItemClickListener { _, _, i, _ ->
            callBack?.apply {
                // With a balance of 150 and a discounted price of "201", the remainder is -51, so
                // the top-up popup opens and the sheet stays open. Price strings must parse as
                // integers, or toInt() throws.
                val remainingCoinNum = getCoinNum() - getRealPrice(mList[i]).toInt()
                if (remainingCoinNum < 0) {
                    if (ownerActivity is AudienceActivity2) {
                        LiveDialogHelper.showAddCoinNumPop4AudienceActivity(ownerActivity)
                    } else {
                        // When coins are short, the owner activity must be an AudienceActivity2;
                        // any other owner ends the tap with this exception.
                        throw RuntimeException("ownerActivity must be AudienceActivity")
                    }
                    return@setOnItemClickListener
                }
            }
            // The sheet closes before the confirmation dialog appears, so only the AlertDialog is
            // on screen.
            dismiss()
            verifyBuy(mList[i])
        }
    }

    private fun verifyBuy(priceList: LiveCarPrice.PriceList) {

        if (mLiveCarPrice == null) {
            ToastUtil.show(UiUtils.getContext().resources.getString(R.string.buy_succeeded))
            return
        }

        var realPrice = getRealPrice(priceList)
        // Builds the question in one of two forms from string resources: a renewal of an owned car
        // for the chosen number of days, or a first purchase for that many days. Both include the
        // real price.
        var text = if (isPossess == 1)
            UiUtils.getContext().resources.getString(R.string.whether_buy) + carName + UiUtils.getContext().resources.getString(R.string.car_to_renew_days) + priceList.buyDays + UiUtils.getContext().resources.getString(R.string.renew_days_and_costs) + realPrice + UiUtils.getContext().resources.getString(R.string.ledou)
        else
            UiUtils.getContext().resources.getString(R.string.whether_buy_for_days) + priceList.buyDays + UiUtils.getContext().resources.getString(R.string.days) + carName + UiUtils.getContext().resources.getString(R.string.cars_and_costs) + realPrice + UiUtils.getContext().resources.getString(R.string.ledou)

        AlertDialog.Builder(context, R.style.AlertDialogHasTitle)
                .setTitle(text)
                .setPositiveButton(context.getString(R.string.confirm)) { dialog, which ->
                    run {
                        dialog.dismiss()
                        // The purchase request is sent only after the user taps confirm; cancel
                        // just closes the dialog.
                        requestBuyCarApi(priceList)
                    }
                }
                .setNegativeButton(context.getString(R.string.cancel)) { _, _ -> }
                .create()
                .show()
    }

    /**
     * With carIsDiscount 1, price "3000" and discountPrice "201", this returns "201"; any other
     * flag value returns "3000".
     */
    private fun getRealPrice(priceList: LiveCarPrice.PriceList): String {
        return if (carIsDiscount == 1) priceList.discountPrice else priceList.price
    }

    private fun requestBuyCarApi(priceList: LiveCarPrice.PriceList) {

        if (mLiveCarPrice == null) {
            ToastUtil.show(UiUtils.getContext().resources.getString(R.string.buy_failed))
            return
        }


        // Sends the car and discount type from mLiveCarPrice, the mode (2 if owned, otherwise 1),
        // the chosen priceType and liveUserId.
        RetrofitService.getInstance()
                .liveAPI.buyCar(BuyCarRequest(mLiveCarPrice!!.carId,
                if (isPossess != 1) 1 else 2,
                priceList.priceType,
                mLiveCarPrice!!.discountType,
                liveUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    run {
                        // A result of 0 counts as success; the callback then receives the response
                        // together with the same real price that was shown in the confirmation.
                        if (res != null && res.result == 0) {
                            callBack?.apply { paySucceedListener(res, getRealPrice(priceList).toInt()) }
                        } else {
                            // A non-zero result shows the server's reason text.
                            ToastUtil.show(if (res == null) "支付失败" else res.reason)
                        }
                    }
                }, { _: Throwable? ->
                    run {
                        // Any network or parsing error ends in the generic payment-failed toast.
                        ToastUtil.show("支付失败")
                    }
                }, {})
    }

    /**
     * Calling show() first triggers onCreate on the first display, which attaches the adapter; the
     * later notifyDataSetChanged then redraws the rows with the new list and flags.
     */
    fun show(isPossess: Int, carName: String, t: LiveCarPrice, liveUserId: String) {

        if (!isShowing) {
            show()
        }

        this.liveUserId = liveUserId
        this.mLiveCarPrice = t
        this.isPossess = isPossess
        this.carIsDiscount = t.carIsDiscount
        this.carName = carName
        this.mList.clear()
        this.mList.addAll(t.priceList)
        // The adapter keeps its own copies of both flags, so they must be pushed here before the
        // refresh.
        adapter.setDiscountType(t.carIsDiscount)
        adapter.setIsPossess(isPossess)
        adapter.notifyDataSetChanged()
    }

    fun setPayCallBack(callBack: LiveCarPayCallBack) {
        this.callBack = callBack
    }

    /**
     * Built lazily on first access in onCreate and bound to mList, so the adapter sees every later
     * refill of that list.
     */
    private val adapter: LiveCarPayBottomDialogAdapter by lazy { LiveCarPayBottomDialogAdapter(context, mList) }

    class LiveCarPayBottomDialogAdapter(
            val context: Context,
            private var mList: List<LiveCarPrice.PriceList>
    ) : BaseAdapter() {

        // 是否折扣 1-是
        private var carIsDiscount: Int = 0

        fun setDiscountType(carIsDiscount: Int) {
            this.carIsDiscount = carIsDiscount
        }

        // 1-已拥有这车，显示续费
        private var isPossess: Int = 0

        fun setIsPossess(isPossess: Int) {
            this.isPossess = isPossess
        }


        override fun getItem(position: Int): LiveCarPrice.PriceList {
            return mList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return mList.size
        }

        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            var viewHolder: ViewHolder? = null
            val view: View
            // Inflates a row and its holder only when there is no recycled view; a recycled view
            // reuses the holder stored in its tag.
            if (convertView == null) {
                viewHolder = ViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.item_live_car_price, null)
                viewHolder.tv_name = view!!.findViewById(R.id.tv_name)
                viewHolder.tv_price = view.findViewById(R.id.tv_price)
                viewHolder.tv_old_price = view.findViewById(R.id.tv_old_price)
                viewHolder.tv_sale_price = view.findViewById(R.id.tv_sale_price)
                view.tag = viewHolder
            } else {
                view = convertView!!
                viewHolder = view.tag as ViewHolder
            }

            val item = mList[position]
            // The label reads as renewal or purchase depending on isPossess, followed by the day
            // count.
            viewHolder!!.tv_name.text = "${if (isPossess == 1) context.getString(R.string.live_car_continue) else context.getString(R.string.live_car_pay)}${item.buyDays}天"
            //如果商品折扣
            if (carIsDiscount == 1) {//两个价
                // Both branches set all three visibilities, because a recycled row may still carry
                // the other branch's layout.
                viewHolder.tv_price.visibility = View.GONE
                viewHolder.tv_old_price.visibility = View.VISIBLE
                viewHolder.tv_sale_price.visibility = View.VISIBLE
                //原价：3000
                viewHolder.tv_old_price.text = "原价：${item.price}"
                //201乐豆
                viewHolder.tv_sale_price.text = "${item.discountPrice}乐豆"
            } else {//一个价
                viewHolder.tv_price.visibility = View.VISIBLE
                viewHolder.tv_old_price.visibility = View.GONE
                viewHolder.tv_sale_price.visibility = View.GONE
                //3000乐豆
                viewHolder.tv_price.text = "${item.price}乐豆"
            }

            return view
        }

        /**
         * Holds the row's TextViews so recycled rows skip findViewById.
         */
        class ViewHolder {
            lateinit var tv_name: TextView
            lateinit var tv_price: TextView
            lateinit var tv_old_price: TextView
            lateinit var tv_sale_price: TextView
        }
    }

}
