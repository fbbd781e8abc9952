/*
 * Tracks the red-envelope (bonus) state of a live room and mirrors it on the snatch icon and its
 * label inside the given root view. A bonus list fetched from the server is stored, and its first
 * entry's start time picks between a pre-start countdown and the snatchable state; the countdown
 * ends by switching to snatchable itself. The NO_BONUS state clears the list and starts a timer
 * that hides the icon and label. Taps route to a list dialog while a bonus is pending or open, or
 * to details of the last bonus once all are taken. All view changes run on the main thread, with
 * network calls subscribed on the io scheduler.
 */
package com.android.lesdo.live.helper

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.live.model.EnterLiveInfo
import com.android.lesdo.live.model.LiveRedEnvelopeListInfo
import com.android.lesdo.live.net.GetLiveBonusesListRequest
import com.android.lesdo.live.net.GetSendBonusUserInfoRequest
import com.android.lesdo.live.net.SendBonusUserInfo
import com.android.lesdo.live.view.LiveRandomPositionView
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.utilcode.util.ToastUtil
import com.android.lesdo.view.SendRedEnvelopeSetMoneyDialog
import com.android.lesdo.view.SnatchRedEnvelopeLateDialog
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 处理红包的逻辑
 */

class BonusHelper(val context: Context, private val rootViewGroup: ViewGroup) {


    /**
     * 红包状态值
     */
    private var currentState: Int? = null
    /**
     * Set only by the snatchable state and cleared by NO_BONUS or snatchBonusEmpty; while true, a
     * later BONUS_COUNT_DOWN request is ignored.
     */
    private var isCurrentSnatchAble: Boolean = false
    /**
     * True while the interval countdown in countDown is running, so a second countdown cannot be
     * started for the same bonus.
     */
    private var isBonusCountDown: Boolean = false
    /**
     * Holds the most recently opened list dialog so refreshBonusesListDialog can update it while
     * it is showing.
     */
    private var dialog: SendRedEnvelopeSetMoneyDialog? = null
    private val shakeAnimation: RotateAnimation
    /**
     * Replaced in full by each successful refresh; entry 0 alone decides the countdown versus
     * snatchable state.
     */
    private var bonusesList: ArrayList<LiveRedEnvelopeListInfo.DataBean> = ArrayList()
    companion object{
        const val NO_BONUS = 100
        const val BONUS_COUNT_DOWN = 200
        const val BONUS_SNATCH_ABLE = 300 //可以抢
    }

    //最近一个红包的id，用于查询发红包用户的信息
    var lastBonusId = ""
    /**
     * Cached details of the last bonus, filled by snatchBonusEmpty; an empty bonusId means nothing
     * is cached.
     */
    private var lastBonusBean =LiveRedEnvelopeListInfo.DataBean()
    //隐藏抢红包按钮前的倒计时秒数
    private var hideCountDown: Int = 180
    /**
     * 红包没有了之后，倒计时结束时隐藏抢红包按钮
     */
    var countDownTimer: CountDownTimer? = object : CountDownTimer(hideCountDown * 1000L, 1000) {
        // Property initializers run in declaration order, so hideCountDown is already 180 here and
        // the timer runs for 180000 ms; later changes to hideCountDown do not alter this timer.
        override fun onTick(millisUntilFinished: Long) {}

        // Hides both the icon and the label once the full hide period has passed without a cancel
        // from checkFirstBonusesListState.
        override fun onFinish() {
            //倒计时完成之后，隐藏抢红包图标。
            rootViewGroup.findViewById<LiveRandomPositionView>(R.id.ib_live_snatch).visibility = View.INVISIBLE
            rootViewGroup.findViewById<TextView>(R.id.tv_snatch_text).visibility = View.INVISIBLE
        }
    }//每隔一秒

    /**
     * Builds the rotation once at construction: it swings from -15 to 15 degrees around the view's
     * centre.
     */
    init {
        shakeAnimation = this.shakeAnimation()
    }

    /*
     * 红包状态改变时
     */
    fun changeBonusState(state: Int) {
        // The state is recorded before the guard below, so clickOnSnatch follows the requested
        // state even when BONUS_COUNT_DOWN is ignored.
        currentState = state
        when (state) {
            NO_BONUS -> {
                rootViewGroup.findViewById<LiveRandomPositionView>(R.id.ib_live_snatch).visibility = View.VISIBLE
                rootViewGroup.findViewById<TextView>(R.id.tv_snatch_text).visibility = View.VISIBLE
                rootViewGroup.findViewById<TextView>(R.id.tv_snatch_text).setText("已抢光")
                // Dropping the list and both flags means a later refresh starts from a clean state
                // and can begin a new countdown.
                bonusesList.clear()
                isBonusCountDown = false
                isCurrentSnatchAble = false

                countDownThenHide()
            }

            // Skipped when a countdown is already running or the bonus is already snatchable, so
            // repeated refreshes do not stack interval subscriptions or turn an open bonus back
            // into a countdown.
            BONUS_COUNT_DOWN -> if (!isBonusCountDown && !isCurrentSnatchAble) {
                rootViewGroup.findViewById<LiveRandomPositionView>(R.id.ib_live_snatch).visibility = View.VISIBLE
                rootViewGroup.findViewById<TextView>(R.id.tv_snatch_text).visibility = View.VISIBLE
                startShake()
                startCountDown()
            }

            BONUS_SNATCH_ABLE -> {
                isCurrentSnatchAble = true
                rootViewGroup.findViewById<LiveRandomPositionView>(R.id.ib_live_snatch).visibility = View.VISIBLE
                rootViewGroup.findViewById<TextView>(R.id.tv_snatch_text).visibility = View.VISIBLE
                rootViewGroup.findViewById<TextView>(R.id.tv_snatch_text).setText("抢红包")   //设置为抢红包
                startShake()
            }
            else -> {
            }

        }
    }

    //点击抢红包按钮时触发
    fun clickOnSnatch(enterLiveInfo: EnterLiveInfo) {
        // After everything is taken, the tap shows who sent the last bonus instead of the list.
        if (currentState == NO_BONUS) {  //已抢光时，显示最后一个红包的信息
            showLastBonusInfo(enterLiveInfo)

        } else if (currentState == BONUS_SNATCH_ABLE || currentState == BONUS_COUNT_DOWN) {
            showBonusesListDialog(enterLiveInfo)
        }

    }

    /*
     *
     * 刷新红包列表
     */
    fun refreshBonusesList(enterLiveInfo: EnterLiveInfo) {
        // getBonusesList already subscribes on io; results are handled here on the main thread
        // because they change views.
        getBonusesList(enterLiveInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<LiveRedEnvelopeListInfo>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                ToastUtil.show("请求失败")
                e.printStackTrace()
            }

            override fun onNext(liveRedEnvelopeListInfo: LiveRedEnvelopeListInfo?) {
                if(liveRedEnvelopeListInfo == null)
                    return;

                if (liveRedEnvelopeListInfo.result != 0) {
                    ToastUtil.show(liveRedEnvelopeListInfo.reason)
                    return
                }

                // A null or empty data list returns early, so the previous list and state stay as
                // they were.
                if (liveRedEnvelopeListInfo.data == null || liveRedEnvelopeListInfo.data.size <= 0)
                    return
                if (!bonusesList.isEmpty())
                    bonusesList.clear()
                bonusesList.addAll(liveRedEnvelopeListInfo.data)
                checkFirstBonusesListState()
            }
        })
    }

    /**
     * With a list, the hide timer is cancelled so a pending hide cannot remove the icon of a new
     * bonus. Example: a first startTime 30 s ahead gives BONUS_COUNT_DOWN, and one already passed
     * gives BONUS_SNATCH_ABLE.
     */
    fun checkFirstBonusesListState() {
        if (!bonusesList.isEmpty()) {
            if (countDownTimer != null)
                countDownTimer!!.cancel()
            val startTime = bonusesList[0].startTime
            if (startTime > System.currentTimeMillis()) {
                changeBonusState(BONUS_COUNT_DOWN)
            } else {
                changeBonusState(BONUS_SNATCH_ABLE)
            }
        } else {
            // With no bonuses, the hide timer starts only if the icon or label is still on screen.
            if (rootViewGroup.findViewById<LiveRandomPositionView>(R.id.ib_live_snatch).visibility == View.VISIBLE
                    || rootViewGroup.findViewById<TextView>(R.id.tv_snatch_text).visibility == View.VISIBLE)
                countDownThenHide()
        }


    }

    /**
     * 红包被抢完时，记录最后一个红包
     */
    fun snatchBonusEmpty() {
        // Details are kept only when exactly one bonus is left, which is taken to be the one just
        // emptied; with several left, the earlier cache remains.
        isCurrentSnatchAble = false
        if (bonusesList.isEmpty()) {
            return
        }
        if (bonusesList.size == 1) {
            lastBonusBean = bonusesList[0]
        }
    }

    /**
     * 查询最后一个红包的发送者信息并显示
     */
    private fun getLastBonusUserInfo(bonusId: String, enterLiveInfo: EnterLiveInfo) {
        // The sender's details are fetched on io and shown on the main thread in the same
        // late-snatch dialog used for a cached bonus.
        RetrofitService.instance.liveAPI.getSendBonusUserInfo(
                GetSendBonusUserInfoRequest(bonusId)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Subscriber<SendBonusUserInfo>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                ToastUtil.show("请求失败")
                e.printStackTrace()

            }

            override fun onNext(sendBonusUserInfo: SendBonusUserInfo?) {
                val dataBean = LiveRedEnvelopeListInfo.DataBean()
                dataBean.bonusId = bonusId
                dataBean.userId = sendBonusUserInfo!!.userId
                dataBean.userPicIdMD5 = sendBonusUserInfo.sendBonusUserHeadMD5
                dataBean.userName = sendBonusUserInfo.sendBonusUserName

                SnatchRedEnvelopeLateDialog(context, dataBean, enterLiveInfo).show()
            }

        })
    }

    /*
     * 显示红包列表对话框
     */
    private fun showBonusesListDialog(enterLiveInfo: EnterLiveInfo) {
        getBonusesList(enterLiveInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<LiveRedEnvelopeListInfo>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                ToastUtil.show("请求失败")
                e.printStackTrace()
            }

            override fun onNext(liveRedEnvelopeListInfo: LiveRedEnvelopeListInfo?) {
                if (null == liveRedEnvelopeListInfo) {
                    ToastUtil.show("当前直播间没有红包")
                } else if (liveRedEnvelopeListInfo.result != 0 && liveRedEnvelopeListInfo.reason != null) {
                    ToastUtil.show(liveRedEnvelopeListInfo.reason)
                } else if (liveRedEnvelopeListInfo.data == null || liveRedEnvelopeListInfo.data.size <= 0) {

                } else {
                    // A fresh dialog replaces any earlier one each time, opened in list mode so
                    // refreshBonusesListDialog will accept it.
                    dialog = null
                    dialog = SendRedEnvelopeSetMoneyDialog(context, enterLiveInfo)
                    dialog!!.setEnvelopeList(true)
                    dialog!!.show()
                }
            }


        })
    }

    /**
     * Returns a cold request that is subscribed on io; each caller adds its own observeOn for the
     * main thread.
     */
    private fun getBonusesList(info: EnterLiveInfo): Observable<LiveRedEnvelopeListInfo> {
        return RetrofitService.instance.liveAPI.getLiveBonusesList(
                GetLiveBonusesListRequest(info.chatRoomId, info.liveRoomId)).subscribeOn(Schedulers.io())
    }

    //对话框正在显示红包列表时，刷新列表
    fun refreshBonusesListDialog() {
        // Refreshes only a dialog that is both in list mode and currently showing.
        if (dialog != null && dialog!!.isEnvelopeList && dialog!!.isShowing) {
            dialog!!.refreshRedEnvelopeList()
        }
    }

    private fun showLastBonusInfo(enterLiveInfo: EnterLiveInfo) {
        // The cached bean is preferred, then a server lookup by lastBonusId, and failing both a
        // toast is shown.
        if (lastBonusBean.bonusId != null && lastBonusBean.bonusId.length > 0) {
            SnatchRedEnvelopeLateDialog(context, lastBonusBean, enterLiveInfo).show()
        } else if (lastBonusId.length > 0) {
            getLastBonusUserInfo(lastBonusId, enterLiveInfo)
        } else {
            ToastUtil.show("无红包信息")
        }
    }

    /**
     * 第一个红包还未开始时，显示开始前的倒计时
     */
    private fun startCountDown() {
        if (bonusesList.isEmpty())
            return
        val startTime = bonusesList[0].startTime
        val currentTime = System.currentTimeMillis()
        if (startTime > currentTime) {
            // Whole seconds, truncated. Example: a start 12500 ms ahead gives 12, so the label
            // reads "12S" and countDown gets 12.
            val time = (startTime - currentTime).toInt() / 1000
            val text = time.toString()
            rootViewGroup.findViewById<TextView>(R.id.tv_snatch_text).setText(text + "S")
            countDown(time, startTime)
        }
    }

    private fun countDown(time: Int, startTime: Long) {
        isBonusCountDown = true
        // The first tick is at 0 s, so take(time + 1) lets the ticks at 0 to time s through; with
        // time 12 that is 13 ticks, ending about 12 s later.
        Observable.interval(0, 1, TimeUnit.SECONDS)//每隔一秒
                .observeOn(AndroidSchedulers.mainThread())
                .take(time + 1)
                .subscribe(object : Subscriber<Long>() {
                    // At the end of the countdown the bonus becomes snatchable, without waiting
                    // for another server refresh.
                    override fun onCompleted() {
                        isBonusCountDown = false
                        changeBonusState(BONUS_SNATCH_ABLE)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(aLong: Long?) {
                        // Each tick recomputes the remaining seconds from the clock, not from the
                        // tick count, so the label follows real time even if ticks arrive late.
                        val time = ((startTime - System.currentTimeMillis()).toInt() / 1000).toString()
                        rootViewGroup.findViewById<TextView>(R.id.tv_snatch_text).setText(time + "S")
                    }
                })
    }


    /**
     * Starts the hide countdown again; cancelling it is left to checkFirstBonusesListState.
     */
    private fun countDownThenHide() {
        if (countDownTimer != null) {
            countDownTimer!!.start()
        }
    }

    fun startShake() {
    }

    private fun shakeAnimation(): RotateAnimation {
        val rotateAnimation = RotateAnimation(-15f, 15f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 200
        rotateAnimation.repeatMode = Animation.REVERSE
        // REVERSE with repeatCount 5 plays six 200 ms passes that alternate direction, so the icon
        // rocks back and forth for about 1.2 s.
        rotateAnimation.repeatCount = 5
        return rotateAnimation
    }
}
