/*
 * Builds and drives a live-room bottom panel with two tabs: a paged gift grid and a paged car
 * grid, plus a count picker, a pay/send button and a countdown ring. After inflation,
 * onFinishInflate wires the pagers and fetches the car list, while the host feeds gifts through
 * updateGiftUI and receives user actions through OnGiftClickListener. The host must call
 * setRelContinueGroup with an external custom-count panel before the count picker or keyboard
 * handling work, because those fields are lateinit. A send tap is routed to sendGift or
 * pay4LiveCar by the checked tab. When the host reports a successful continuous send, a
 * three-second countdown ring replaces the send button. Buying a car goes price request, then
 * bottom dialog, then a car list reload that keeps the current selection.
 */
package com.android.lesdo.live.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.android.lesdo.R
import com.android.lesdo.level.UserLevelHelper
import com.android.lesdo.live.LiveCarPagerAdapter
import com.android.lesdo.live.LiveGiftPagerAdapter
import com.android.lesdo.live.helper.LiveCarHelper
import com.android.lesdo.live.model.GiftInfo
import com.android.lesdo.live.model.LiveCar
import com.android.lesdo.live.model.LiveCarPrice
import com.android.lesdo.live.model.SendGiftBean
import com.android.lesdo.live.net.CarIdRequest
import com.android.lesdo.live.provider.LiveContinueGiftNumProvider
import com.android.lesdo.live.subscriber.RandomGiftManager
import com.android.lesdo.live.view.animation.LiveDoOneTimeHelpPopupWindow
import com.android.lesdo.lvb.program.DividerDecoration
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.util.DialogHelper
import com.android.lesdo.util.LogUtil
import com.android.lesdo.utilcode.util.KeyboardUtil
import com.android.lesdo.utilcode.util.ToastUtil
import com.android.lesdo.view.CircleIndicator
import com.dorrotro.android.data.Application

import me.drakeet.multitype.MultiTypeAdapter

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Selection state is kept as absolute indices across all pager pages; -1 means nothing is
 * selected.
 */
class LiveSendGiftLayout : RelativeLayout {
    private var giftAdapter: LiveGiftPagerAdapter? = null
    private var carAdapter: LiveCarPagerAdapter? = null
    /**
     * Absolute gift index into giftAdapter; set to 0 by initGiftLayout and recomputed from page
     * and cell on each tap.
     */
    private var giftPosition = -1
    /**
     * Absolute car index into carAdapter, derived the same way as giftPosition but with six cars
     * per page.
     */
    private var carPosition = -1
    private var liveUserId = ""
    private var onGiftClickListener: OnGiftClickListener? = null
    /**
     * True while a replaceCar request is in flight; car taps are refused with a toast until it
     * clears.
     */
    private var isCarChanging = false
    /**
     * The running countdown started by startCountDownSub; it is unsubscribed before a new one
     * starts so only one ring runs.
     */
    private var giftCountDownSub: Subscription? = null
    /**
     * Count sent with each gift; always re-read from the tv_show_continue_num label by
     * setContinumNum, so that label is its source.
     */
    private var continumNum = 1
    /**
     * Free gift counts are stored here, forwarded to giftAdapter, and read back by the host
     * through the getters below.
     */
    private var freeGiftNum: Int = 0
    private var freeGiftGiveNum: Int = 0
    /**
     * Switches the gift tab label, the help icon and the pay button between random mode and normal
     * mode.
     */
    var isRandomGifts = false
    /**
     * Invoked when a gift with doOneTime == 1 is tapped, because sendGift refuses such gifts.
     */
    var onClickDoOneTime: (() -> Unit)? = null
    /**
     * Created lazily on the first successful price response and reused for later purchases.
     */
    private var liveCarPayBottomDialog: LiveCarPayBottomDialog? = null

    /**
     * Edge flag for the keyboard listener: it starts true, becomes true after the keyboard is seen
     * open and false after it is seen closed, so each transition is acted on only once.
     */
    var isHide = true

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }


    /**
     * Inflates the panel into this view; a tap that no child consumes hides the whole panel.
     */
    private fun initView(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_sent_gift, this, true)
        this.setOnClickListener {
            this.visibility = View.GONE
        }
    }

    private lateinit var rel_continue_num_group: View
    private lateinit var et_continue_num: EditText
    private lateinit var tv_continue_num_conf: TextView
    /**
     * Attaches the external custom-count panel, which lives outside this layout, then builds the
     * count grid and the keyboard listener; until this runs the lateinit fields below are unset.
     */
    fun setRelContinueGroup(rel_continue_num_group: View) {
        this.rel_continue_num_group = rel_continue_num_group
        et_continue_num = rel_continue_num_group.findViewById<View>(R.id.et_continue_num) as EditText
        tv_continue_num_conf = rel_continue_num_group.findViewById<View>(R.id.tv_continue_num_conf) as TextView
        initContinueLayout()
        initKeyListner()
    }


    /**
     * Runs once from onFinishInflate; the car list is fetched with isFirst = true so the adapter
     * gets a full data set.
     */
    private fun initLayout() {
        initGiftLayout()
        initCarLayout()
        updateLiveCarList(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }

    /**
     * Fetches cars on the IO scheduler and handles the result on the main thread. A first load
     * replaces the adapter data, while a reload calls refleshData with carPosition so the
     * selection survives. Errors are only logged.
     */
    private fun updateLiveCarList(isFirst: Boolean) {
        val liveAPI = RetrofitService.getInstance().liveAPI
        liveAPI.findCarList(BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<LiveCar>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(car: LiveCar?) {
                        // A result code of 0 counts as success; any other code, or a null body,
                        // shows a failure toast and leaves the grid unchanged.
                        if (car != null && car.result == 0) {
                            if (isFirst) {
                                updateLiveCarUI(car.cars)
                            } else {
                                carAdapter!!.refleshData(car.cars, carPosition)
                            }
                            LiveCarHelper.requestCarInfo()
                            updatePayText()
                        } else {
                            ToastUtil.showToast("座驾数据获取失败")
                        }
                    }

                })
    }

    /**
     * Global layout callbacks fire on every layout pass, so this listener compares the keyboard
     * state with isHide and acts only when the state changes.
     */
    fun initKeyListner() {
        et_continue_num.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val isShown = keyboardShown(et_continue_num.rootView)
                // Keyboard just opened: showGiftContent(false) does nothing, so this branch only
                // records the state.
                if (isShown) {
                    if (!isHide) {
                        showGiftContent(isHide)
                        isHide = true
                    }
                } else {
                    // Keyboard just closed: the custom-count input is cleared and its panel
                    // hidden, so closing the keyboard also dismisses the panel.
                    if (isHide) {
                        showGiftContent(isHide)
                        isHide = false
                    }
                }
            }

        })
    }

    /**
     * Only hide = true has an effect: it empties the input and hides the external panel.
     */
    private fun showGiftContent(hide: Boolean) {
        if(hide) {
            et_continue_num.setText("")
            rel_continue_num_group.setVisibility(View.GONE)
        }
    }

    // The soft keyboard counts as shown when the visible frame ends more than 100dp above the view's bottom.
    private fun keyboardShown(rootView: View): Boolean {
        // The threshold is in dp; at density 3 it is 300 px, so a visible frame that ends 800 px
        // above the root's bottom counts as a shown keyboard.
        val softKeyboardHeight = 100
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val dm = rootView.resources.displayMetrics
        val heightDiff = rootView.bottom - r.bottom
        return heightDiff > softKeyboardHeight * dm.density
    }


    /**
     * Gift pages hold eight cells, so the absolute index is page * 8 + cell; tapping cell 3 on
     * page 2 gives 19.
     */
    private fun initGiftLayout() {
        giftPosition = 0
        giftAdapter = LiveGiftPagerAdapter(context, AdapterView.OnItemClickListener { parent, _, position, id ->
            val currentPosition = findViewById<ViewPager>(R.id.gift_view_pager).currentItem
            val giftClickPosition = giftPosition
            giftPosition = currentPosition * 8 + position
            LogUtil.debug("on item click giftPosition is " + giftPosition)
            // Choosing a different gift stops any running countdown, hides the ring and restores
            // the send button, so a combo never carries over to another gift.
            if (giftClickPosition != giftPosition) {
                cacelContinue()
                findViewById<DonutProgress>(R.id.donut_progress).visibility = View.GONE
                setSendGiftBtnVisible(View.VISIBLE)
            }
            giftAdapter!!.setSelcetPosition(giftPosition)
            // The count resets to 1 only when the selection changes; tapping the same gift again
            // keeps the chosen count.
            if (giftClickPosition != giftPosition) {
                showContinueNumText(giftPosition)
            }
            findViewById<RecyclerView>(R.id.rl_continue_num).visibility = View.GONE

            val giftItem = giftAdapter!!.getGiftItem(giftPosition)
            // One-time gifts act on tap through onClickDoOneTime, and the send button then only
            // shows a hint.
            if (giftItem.doOneTime == 1) {
                onClickDoOneTime?.invoke()
            }
            if (!TextUtils.isEmpty(giftItem.giftTip)) {
                DialogHelper.showLongToast(getContext().getApplicationContext(), giftItem.giftTip)
            }
        })
        findViewById<ViewPager>(R.id.gift_view_pager).adapter = giftAdapter
        findViewById<CircleIndicator>(R.id.cicle_indicator).setViewPager(findViewById<ViewPager>(R.id.gift_view_pager))
        // The indicator listens to the adapter so its dot count follows page changes in the gift
        // list.
        giftAdapter!!.registerDataSetObserver(findViewById<CircleIndicator>(R.id.cicle_indicator).getDataSetObserver())
    }

    /**
     * Hides the count label for continuous, animated, free or random gifts and shows it otherwise.
     * In every case the label and continumNum are reset to 1.
     */
    private fun showContinueNumText(giftPosition: Int) {
        val giftItem = giftAdapter!!.getGiftItem(giftPosition)
        if (giftItem.isContinuity == 1) {
            (findViewById<View>(R.id.tv_show_continue_num) as TextView).visibility = View.GONE
        } else if (giftAdapter!!.getGiftItem(giftPosition).isAnimation == 1) {
            (findViewById<View>(R.id.tv_show_continue_num) as TextView).visibility = View.GONE
        } else if (giftAdapter!!.getGiftItem(giftPosition).isFree == 1) {
            (findViewById<View>(R.id.tv_show_continue_num) as TextView).visibility = View.GONE
        } else if (giftAdapter!!.getGiftItem(giftPosition).randomType != 0) {
            (findViewById<View>(R.id.tv_show_continue_num) as TextView).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.tv_show_continue_num) as TextView).visibility = View.VISIBLE
        }
        (findViewById<View>(R.id.tv_show_continue_num) as TextView).text = "1"
        setContinumNum()
    }

    /**
     * Parses the label with Integer.parseInt, so the label must hold only digits at this point.
     */
    fun setContinumNum() {
        continumNum = Integer.parseInt((findViewById<View>(R.id.tv_show_continue_num) as TextView).text.toString())
    }


    /**
     * Car pages hold six cells, so tapping cell 4 on page 1 selects car 10. Taps are refused while
     * a car change is in flight.
     */
    private fun initCarLayout() {
        carPosition = 0
        carAdapter = LiveCarPagerAdapter(context, AdapterView.OnItemClickListener { parent, _, position, id ->
            if (isCarChanging) {
                ToastUtil.showToast("正在为您更换座驾，请稍后")
            } else {
                val currentPosition = findViewById<ViewPager>(R.id.vp_car_view_pager).currentItem
                val carClickPosition = carPosition
                carPosition = currentPosition * 6 + position
                if (carClickPosition != carPosition) {
                    cacelContinue()
                    findViewById<DonutProgress>(R.id.donut_progress).visibility = View.GONE
                    setSendGiftBtnVisible(View.VISIBLE)
                }
                carAdapter!!.setSelcetPosition(carPosition)
                // Equipping runs only for an owned, unequipped car (see changeMyCar); the pay text
                // then switches between buy and renew for the new selection.
                changeMyCar(carPosition)
                updatePayText()
            }

        })
        findViewById<ViewPager>(R.id.vp_car_view_pager).adapter = carAdapter
        findViewById<CircleIndicator>(R.id.car_circle_indicator).setViewPager(findViewById<ViewPager>(R.id.vp_car_view_pager))
        carAdapter!!.registerDataSetObserver(findViewById<CircleIndicator>(R.id.car_circle_indicator).getDataSetObserver())
    }

    private lateinit var continueAdapter: MultiTypeAdapter
    /**
     * Builds a three-column grid of preset counts. It also wires the label toggle, the help icon,
     * and the custom-count input with its confirm button.
     */
    private fun initContinueLayout() {
        val items = ArrayList<ContinueNumBean>()
        addDataForContinueNum(items)
        continueAdapter = MultiTypeAdapter(items)
        continueAdapter!!.register(ContinueNumBean::class.java, LiveContinueGiftNumProvider(onItemClick = {
            // id 8 is the custom-number entry
            if (it.id == 8) {
                showInputContinueNum()
            } else {
                (findViewById<View>(R.id.tv_show_continue_num) as TextView).text = "" + it.value
                setContinumNum()
            }
            findViewById<RecyclerView>(R.id.rl_continue_num).visibility = View.GONE
        }))
        findViewById<RecyclerView>(R.id.rl_continue_num).adapter = continueAdapter
        findViewById<RecyclerView>(R.id.rl_continue_num).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rl_continue_num).addItemDecoration(DividerDecoration(context))
        continueAdapter!!.notifyDataSetChanged()
        // Tapping the count label opens or closes the preset grid.
        findViewById<View>(R.id.tv_show_continue_num).setOnClickListener {
            if (findViewById<View>(R.id.rl_continue_num).getVisibility() == View.VISIBLE) {
                findViewById<View>(R.id.rl_continue_num).visibility = View.GONE
            } else {
                findViewById<View>(R.id.rl_continue_num).visibility = View.VISIBLE
            }
        }
        findViewById<View>(R.id.iv_do_one_time_help).setOnClickListener {
            showDoHelpDialog()
        }


        et_continue_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any text that parses to zero, such as "0" or "000", is cleared, so the field never
            // starts with a zero value.
            override fun afterTextChanged(s: Editable?) {
                val string = et_continue_num.text.toString()
                if (!TextUtils.isEmpty(string)) {
                    val parseInt = string.toInt()
                    if (parseInt == 0) {
                        et_continue_num.setText("")
                    }
                }
            }

        })
        // Accepts only 1 to 99999; empty or unparseable input becomes 0 and is rejected.
        // Confirming "120" sets the label and continumNum to 120, hides the external panel, shows
        // this panel again and hides the keyboard. The context must be an Activity for the cast.
        tv_continue_num_conf.setOnClickListener {
            LogUtil.info("tv_continue_num_conf onclick ")
            val string = et_continue_num.text.toString()
            val parseInt = string.toIntOrNull() ?: 0
            if (parseInt < 1) {
                DialogHelper.showLongToast(getContext().applicationContext, "不能输入小于1的数")
            } else if (parseInt > 99999) {
                DialogHelper.showLongToast(getContext().applicationContext, "不能输入大于99999的数")
            } else {
                (findViewById<View>(R.id.tv_show_continue_num) as TextView).text = parseInt.toString()
                setContinumNum()
                rel_continue_num_group.visibility = View.GONE
                visibility = View.VISIBLE
                KeyboardUtil.hideSoftInput(context as Activity)
            }
        }
    }

    private fun showDoHelpDialog() {
        LiveDoOneTimeHelpPopupWindow(context).showAtLocation(rootView, Gravity.CENTER, 0, 0)

    }


    /**
     * Swaps this panel for the external input panel and opens the keyboard; the confirm button
     * performs the reverse swap.
     */
    private fun showInputContinueNum() {
        rel_continue_num_group.visibility = View.VISIBLE
        visibility = View.GONE
        KeyboardUtil.showSoftInput(et_continue_num)
    }

    /**
     * Nine entries with ids 0 to 8, matching the three-column grid. The last entry's value is a
     * placeholder because tapping it opens custom input instead of using the value.
     */
    private fun addDataForContinueNum(list: ArrayList<ContinueNumBean>) {
        list.add(ContinueNumBean(0, "1", 1, ""))
        list.add(ContinueNumBean(1, "21", 21, "爱你"))
        list.add(ContinueNumBean(2, "99", 99, "久久长情"))
        list.add(ContinueNumBean(3, "188", 188, "要抱抱"))
        list.add(ContinueNumBean(4, "520", 520, "我爱你"))
        list.add(ContinueNumBean(5, "888", 888, "发发发"))
        list.add(ContinueNumBean(6, "1314", 1314, "一生一世"))
        list.add(ContinueNumBean(7, "3399", 3399, "长长久久"))
        list.add(ContinueNumBean(8, "自定义", 1, "自定义"))
    }

    /**
     * One preset: id identifies the entry (8 means custom), name is the label, value is the count
     * and des is the caption.
     */
    inner class ContinueNumBean(val id: Int, val name: String, var value: Int, val des: String)

    // Only a car that is owned and not yet equipped gets equipped.
    private fun changeMyCar(carPosition: Int) {
        if (carAdapter!!.getGiftItem(carPosition) == null || carAdapter!!.getGiftItem(carPosition).isPossess != 1 || carAdapter!!.getGiftItem(carPosition).isEquip == 1) {
            return
        }
        val car = carAdapter!!.getGiftItem(carPosition)

        val liveAPI = RetrofitService.getInstance().liveAPI
        /**
         * Set before the request starts; the error or completion callback clears it, so car taps
         * stay blocked for the whole request.
         */
        isCarChanging = true
        liveAPI.replaceCar(CarIdRequest(car.carId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                    if (it != null && it.result == 0) {
                        // The adapter marks the new car equipped locally, then
                        // LiveCarHelper.requestCarInfo refreshes shared car state.
                        carAdapter!!.changeMyCar(carPosition)
                        LiveCarHelper.requestCarInfo()
                    } else {
                        ToastUtil.showToast(if (it == null) "更换座驾失败" else it.reason)
                    }
                }, Action1 {
                    it?.run {
                        printStackTrace()
                    }
                    ToastUtil.showToast("更换座驾失败")
                    isCarChanging = false
                },
                        Action0 {
                            isCarChanging = false
                        })

    }

    /**
     * Convenience overload for the normal, non-random gift list.
     */
    fun updateGiftUI(freeGiftNum: Int, freeGiftGiveNum: Int, giftListBeanList: List<GiftInfo.GiftListBean>) {
        updateGiftUI(freeGiftNum, freeGiftGiveNum, giftListBeanList, false)
    }

    /**
     * Replaces the gift list, reapplies the current selection, and pushes the free counts before
     * redrawing. It then relabels the gift tab and toggles the help icon for random mode, and
     * finally refreshes the pay button.
     */
    fun updateGiftUI(freeGiftNum: Int, freeGiftGiveNum: Int, giftListBeanList: List<GiftInfo.GiftListBean>, isRandomGifts: Boolean) {
        if (giftAdapter != null) {
            giftAdapter!!.setGifts(giftListBeanList)
        }
        if (giftAdapter != null) {
            giftAdapter!!.setSelcetPosition(giftPosition)
        }
        giftAdapter?.notifyFreeGiftNum(freeGiftNum, freeGiftGiveNum)
        this.freeGiftNum = freeGiftNum
        this.freeGiftGiveNum = freeGiftGiveNum
        if (giftAdapter != null) {
            giftAdapter!!.notifyDataSetChanged()
        }
        this.isRandomGifts = isRandomGifts
        if (isRandomGifts) {
            findViewById<RadioButton>(R.id.rb_gift).setText("Do一下")
            findViewById<RadioButton>(R.id.rb_gift).setTextColor(resources.getColorStateList(R.color.selector_live_do))
            findViewById<View>(R.id.iv_do_one_time_help).setVisibility(View.VISIBLE)
        } else {
            findViewById<RadioButton>(R.id.rb_gift).setText("礼物")
            findViewById<RadioButton>(R.id.rb_gift).setTextColor(resources.getColorStateList(R.color.selector_live_car))
            findViewById<View>(R.id.iv_do_one_time_help).setVisibility(View.GONE)
        }
        updatePayText()
    }

    /**
     * Loads a full car list, reapplies carPosition, and shows the page indicator only when there
     * is more than one page.
     */
    private fun updateLiveCarUI(list: List<LiveCar.Cars>) {
        if (carAdapter != null) {
            carAdapter!!.setGifts(list)
        }
        if (carAdapter != null) {
            carAdapter!!.setSelcetPosition(carPosition)
        }
        if (carAdapter != null) {
            carAdapter!!.notifyDataSetChanged()
        }
        if (carAdapter != null) {
            if (carAdapter!!.getTotalPage() > 1) {
                findViewById<CircleIndicator>(R.id.car_circle_indicator).visibility = View.VISIBLE
            } else {
                findViewById<CircleIndicator>(R.id.car_circle_indicator).visibility = View.GONE
            }
        }
    }

    /**
     * Called by the host after the server accepts a send. Continuous gifts restart the
     * three-second combo window; other gifts cancel any running window.
     */
    fun sendGiftServiceSucceed(giftIsContinuity: Boolean) {
        if (giftIsContinuity) {
            refreshCountDownSub()
        } else {
            cacelContinue()
        }
    }

    /**
     * Unsubscribes the previous countdown first, so repeated sends restart the window instead of
     * stacking rings.
     */
    private fun refreshCountDownSub() {
        if (giftCountDownSub != null && !giftCountDownSub!!.isUnsubscribed()) {
            giftCountDownSub!!.unsubscribe()
        }
        giftCountDownSub = startCountDownSub()
    }

    /**
     * Stops the countdown and zeroes the ring. Unsubscribing does not deliver onCompleted, so the
     * ring visibility and the send button are left to the caller.
     */
    private fun cacelContinue() {
        if (null != giftCountDownSub) {
            giftCountDownSub!!.unsubscribe()
        }
        findViewById<DonutProgress>(R.id.donut_progress).progress = 0
    }

    /**
     * On the gift tab, the text and background depend on random mode. On the car tab, the text is
     * the renew string for an owned car and the buy string when nothing is selected or the car is
     * not owned.
     */
    private fun updatePayText() {
        if (findViewById<RadioButton>(R.id.rb_gift).isChecked()) {
            if (isRandomGifts) {
                findViewById<TextView>(R.id.tv_pay).setText("Do一下")
                findViewById<TextView>(R.id.tv_pay).setBackgroundResource(R.drawable.shape_bg_live_do)
            } else {
                findViewById<TextView>(R.id.tv_pay).setText(context.getString(R.string.live_gift_take))
                findViewById<TextView>(R.id.tv_pay).setBackgroundResource(R.drawable.shape_bg_live_pay)
            }
        } else {
            findViewById<TextView>(R.id.tv_pay).setBackgroundResource(R.drawable.shape_bg_live_pay)
            if (carPosition == -1) {
                findViewById<TextView>(R.id.tv_pay).setText(context.getString(R.string.live_car_pay))
            } else if (carAdapter!!.getGiftItem(carPosition) != null) {
                if (carAdapter!!.getGiftItem(carPosition).isPossess == 1) {
                    findViewById<TextView>(R.id.tv_pay).setText(context.getString(R.string.live_car_continue))
                } else {
                    findViewById<TextView>(R.id.tv_pay).setText(context.getString(R.string.live_car_pay))
                }
            } else {
                findViewById<TextView>(R.id.tv_pay).setText(context.getString(R.string.live_car_pay))
            }
        }
    }

    /**
     * Wires the panel's click handling once, after initLayout has built both pagers.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initLayout()

        findViewById<TextView>(R.id.tv_get_coin).setOnClickListener({
            if (onGiftClickListener != null) {
                onGiftClickListener!!.onGetCoinClick()
            }
        })


        // throttleFirst drops taps that come within one second of an accepted tap. The checked tab
        // decides between sending a gift and buying a car.
        com.jakewharton.rxbinding.view.RxView.clicks(findViewById<FrameLayout>(R.id.send_gift_frame))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(Action1 {
                    if (findViewById<RadioButton>(R.id.rb_gift).isChecked()) {
                        sendGift()
                    } else {
                        pay4LiveCar()
                    }
                })

        // Tapping the ring during a combo sends the same gift again with the current count through
        // the host.
        findViewById<DonutProgress>(R.id.donut_progress).setOnClickListener {
            if (giftPosition == -1) {
                ToastUtil.showToast("请选择礼物")
            } else {
                if (onGiftClickListener != null) {
                    onGiftClickListener!!.onDonutProgressClick(giftAdapter!!.getGiftItem(giftPosition), continumNum)
                }
            }
        }


        // Switching tabs flips the ViewFlipper page and the count label, then updates the pay
        // button for the new tab.
        findViewById<RadioGroup>(R.id.rg_tab_gift_layout).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_gift -> {
                    findViewById<ViewFlipper>(R.id.view_flipper_gift_layout).displayedChild = 0
                    showBottomBarContinueBtn(true)
                }
                R.id.rb_live_car -> {
                    findViewById<ViewFlipper>(R.id.view_flipper_gift_layout).displayedChild = 1
                    showBottomBarContinueBtn(false)
                }
            }
            updatePayText()
        }

    }

    /**
     * On the gift tab, the counter is shown only for gifts without the animation, continuity or
     * free flags and without a random type. This assumes giftPosition points at an existing gift.
     */
    fun showBottomBarContinueBtn(show: Boolean) {
        if (!show) {
            (findViewById<View>(R.id.tv_show_continue_num) as TextView).visibility = View.GONE
        } else {
            val giftItem = giftAdapter!!.getGiftItem(giftPosition)
            if (giftItem.isAnimation == 1) {
                (findViewById<View>(R.id.tv_show_continue_num) as TextView).visibility = View.GONE
            } else if (giftItem.isContinuity == 1) {
                (findViewById<View>(R.id.tv_show_continue_num) as TextView).visibility = View.GONE
            } else if (giftItem.isFree == 1) {
                (findViewById<View>(R.id.tv_show_continue_num) as TextView).visibility = View.GONE
            } else if (giftItem.randomType != 0) {
                (findViewById<View>(R.id.tv_show_continue_num) as TextView).visibility = View.GONE
            } else {
                (findViewById<View>(R.id.tv_show_continue_num) as TextView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Checks run in order: no selection, then a random draw already running for this gift id, then
     * a one-time gift. Only a gift that passes all three reaches the host with continumNum.
     */
    private fun sendGift() {
        if (giftPosition == -1) {
            ToastUtil.showToast("请选择礼物")
        } else {
            val giftItem = giftAdapter!!.getGiftItem(giftPosition)
            if (RandomGiftManager.checkPlaying(giftItem.giftId)) {
                ToastUtil.showToast("别着急，正在抽奖发送哦")

            } else {
                if (giftItem.doOneTime == 1) {
                    ToastUtil.showToast("点击Do一下直接参与活动")
                } else {
                    if (onGiftClickListener != null) {
                        onGiftClickListener!!.onSendGiftBtnClick(giftItem, continumNum)
                    }
                }

            }
        }
    }

    /**
     * Refuses a missing selection or a missing car item; otherwise the price list is fetched
     * before any dialog opens.
     */
    private fun pay4LiveCar() {
        if (carPosition == -1) {
            ToastUtil.showToast("请选择座驾")
        } else {
            val giftItem = carAdapter!!.getGiftItem(carPosition)
            if (giftItem == null) {
                ToastUtil.showToast("座驾获取失败")
            } else {
                requestLiveCarPrice(giftItem.carId)
            }
        }
    }


    /**
     * On success, any reminder text is shown as a toast before the payment dialog opens. A failure
     * shows the server reason, or a generic message when the body is null.
     */
    private fun requestLiveCarPrice(carId: String) {
        val liveAPI = RetrofitService.getInstance().liveAPI
        liveAPI.findCarPriceList(CarIdRequest(carId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                    if (it != null && it.result == 0) {
                        if (!TextUtils.isEmpty(it.reminderText)) {
                            ToastUtil.showToast(it.reminderText)
                        }
                        showLiveCarPayBottomDialog(it)
                    } else {
                        ToastUtil.showToast(if (it == null) "请求失败" else it.reason)
                    }
                }, Action1<Throwable> {
                    if (it != null) {
                        ToastUtil.showToast(it.toString())
                    }
                    it?.printStackTrace()
                }, Action0 {
                })

    }

    /**
     * Builds the dialog once; its callback reads the coin balance from the host, or 0 without a
     * listener. After a purchase it reloads the car list with isFirst = false to keep the
     * selection, shows the level-up popup when flagged, and notifies the host.
     */
    private fun showLiveCarPayBottomDialog(price: LiveCarPrice) {
        if (liveCarPayBottomDialog == null) {
            synchronized(this) {
                if (liveCarPayBottomDialog == null) {
                    liveCarPayBottomDialog = LiveCarPayBottomDialog(context)
                    liveCarPayBottomDialog!!.setOwnerActivity(context as Activity)
                    liveCarPayBottomDialog!!.setPayCallBack(object : LiveCarPayBottomDialog.LiveCarPayCallBack {
                        override fun getCoinNum(): Int {
                            return onGiftClickListener?.run { return getCoinNum() } ?: 0
                        }

                        override fun paySucceedListener(bean: LiveCar, num: Int) {
                            ToastUtil.showToast("购买成功")
                            updateLiveCarList(false)
                            updatePayText()
                            if (bean.isUpLevelAlert == 1) {
                                UserLevelHelper.showLevelUpgrade(context, bean.userLevel, this@LiveSendGiftLayout)
                            }
                            onGiftClickListener?.run { onPayLiveCarSucceed(bean, num) }
                        }
                    })
                }
            }
        }
        // The car is looked up again at show time, so the dialog reflects the current selection
        // and its ownership flag.
        val giftItem = carAdapter!!.getGiftItem(carPosition)
        if (giftItem == null) {
            ToastUtil.showToast("座驾获取失败")
        } else {
            liveCarPayBottomDialog!!.show(giftItem.isPossess, giftItem.carName, price, liveUserId)
        }


    }

    /**
     * Overload that takes the panel's own callback interface, not a View.OnClickListener.
     */
    fun setOnClickListener(onGiftClickListener: OnGiftClickListener?) {
        this.onGiftClickListener = onGiftClickListener
    }

    /**
     * Shows the coin balance text exactly as the host supplies it.
     */
    fun setUserCoinNum(coinNum: String) {
        findViewById<TextView>(R.id.tv_money).setText(coinNum)
    }

    /**
     * Updates only the free counts and the adapter's badges; the gift list itself is not reloaded.
     */
    fun updataFreeGiftNum(freeGiftNum: Int, freeGiftGiveNum: Int) {
        this.freeGiftNum = freeGiftNum
        this.freeGiftGiveNum = freeGiftGiveNum
        if (giftAdapter != null) {
            giftAdapter!!.notifyFreeGiftNum(freeGiftNum, freeGiftGiveNum)
        }
    }

    fun setLiveUserId(liveUserId: String) {
        this.liveUserId = liveUserId
    }

    fun getFreeGiftNum(): Int {
        return freeGiftNum
    }

    fun getFreeGiftGiveNum(): Int {
        return freeGiftGiveNum
    }

    private fun setSendGiftBtnVisible(visiblity: Int) {
        findViewById<FrameLayout>(R.id.send_gift_frame).visibility = visiblity
    }

    /**
     * Posts the gift on the application-wide bus; the bean is only logged.
     */
    fun updateRandomGift(bean: SendGiftBean, gift: GiftInfo.GiftListBean) {
        LogUtil.debug("发送消息，播放翻盘 $bean , $gift")
        Application.instance.getRxBusSingleton().post(gift);
    }

    /**
     * Shows a ring of 30 steps in place of the send button. The interval emits every 100 ms, and
     * take(30) stops it after about three seconds, after which completion hides the ring and
     * restores the send button.
     */
    private fun startCountDownSub(): Subscription {
        findViewById<DonutProgress>(R.id.donut_progress).max = 30
        findViewById<DonutProgress>(R.id.donut_progress).setCountdown(true)
        findViewById<DonutProgress>(R.id.donut_progress).progress = 0
        findViewById<DonutProgress>(R.id.donut_progress).visibility = VISIBLE
        setSendGiftBtnVisible(View.INVISIBLE)
        val subscribe = Observable.interval(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(30)

                .subscribe(object : Subscriber<Long>() {
                    override fun onCompleted() {
                        LogUtil.debug("onCompleted")
                        findViewById<DonutProgress>(R.id.donut_progress).visibility = View.GONE
                        setSendGiftBtnVisible(View.VISIBLE)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        findViewById<DonutProgress>(R.id.donut_progress).visibility = View.GONE
                        setSendGiftBtnVisible(View.VISIBLE)
                    }

                    override fun onNext(t: Long?) {
                        if (findViewById<DonutProgress>(R.id.donut_progress).visibility == View.GONE) {
                            findViewById<DonutProgress>(R.id.donut_progress).visibility = View.VISIBLE
                        }
                        // Ticks run from 0 to 29, so progress counts down from 30 to 1.
                        findViewById<DonutProgress>(R.id.donut_progress).progress = 30 - t!!.toInt()
                    }
                })
        return subscribe
    }


    /**
     * Cancels the payment dialog and the countdown so no callback touches this view after it
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        if (null != liveCarPayBottomDialog) {
            liveCarPayBottomDialog!!.cancel()
        }
        if (giftCountDownSub != null) {
            giftCountDownSub!!.unsubscribe()
        }
        super.onDetachedFromWindow()

    }

    /**
     * Dismisses the payment dialog only when it exists and is showing.
     */
    fun closeAllDialog() {
        if (liveCarPayBottomDialog != null && liveCarPayBottomDialog!!.isShowing()) {
            liveCarPayBottomDialog!!.dismiss()
        }
    }

    /**
     * Asks the adapter to redraw the currently selected gift; giftAdapter must already exist.
     */
    fun updateGiftLayout() {
        giftAdapter!!.notifyGift(giftPosition)
    }

    /**
     * Host callbacks for send, combo send, car purchase and the get-coins link. getCoinNum
     * supplies the balance shown in the payment dialog.
     */
    interface OnGiftClickListener {
        fun onSendGiftBtnClick(bean: GiftInfo.GiftListBean, num: Int)
        fun onDonutProgressClick(bean: GiftInfo.GiftListBean, num: Int)
        fun onPayLiveCarSucceed(liveCar: LiveCar, price: Int)
        fun onGetCoinClick()
        fun getCoinNum(): Int

    }
}
