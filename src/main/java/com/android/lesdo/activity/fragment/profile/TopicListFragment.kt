/*
 * Shows the user's subscribed topics in a swipeable list, loads them from the server page by page,
 * and lets a row be unsubscribed from its right swipe menu. The adapter wraps the single topics
 * list, so every load, removal or drag changes that list and then notifies the adapter. Loading
 * goes through fillData: it requests a page on an IO thread, merges the reply on the main thread,
 * and ends in clossProgress, which resets the running flags and empty-state views. Unsubscribing
 * drops a row only after the server accepts. A host registers a RedIconListener to learn whether a
 * title badge should show.
 */
package com.android.lesdo.activity.fragment.profile

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout

import com.android.lesdo.R
import com.android.lesdo.activity.fragment.community.BaseFragment
import com.android.lesdo.adapter.topic.TopiclListProvider
import com.android.lesdo.data.BaseDataInfo
import com.android.lesdo.data.MyTopicDataInfo
import com.android.lesdo.data.chat.CancelTopicRequest
import com.android.lesdo.data.chat.MyTopicDataRequest
import com.android.lesdo.domain.label.Topic
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.DialogHelper
import com.android.lesdo.util.JumpUtil
import com.android.lesdo.util.LogUtil2
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener

import java.util.Collections

import me.drakeet.multitype.MultiTypeAdapter

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TopicListFragment : BaseFragment() {
    /**
     * Backing list handed to the adapter, so any change here needs a notify call before it appears
     * on screen.
     */
    private val topics = ArrayList<MyTopicDataInfo.DataBean>()
    lateinit var topicListAdapter: MultiTypeAdapter
    private lateinit var redIconListener: RedIconListener

    /**
     * On becoming visible, a list that has items and is not flagged by isChanged is only updated,
     * while an empty or changed list is fully reloaded. On hiding, options are turned off.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            if (topics.isNotEmpty() && !isChanged) {
                updateData()
            } else {
                reflashData()
            }
        } else {
            setHasOption(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Page size 50 and first offset 0 are assigned before the base class's creation runs.
        count = 50
        offset = 0
        super.onCreate(savedInstanceState)
    }

    override fun initFrom() {

    }

    override fun initAdapter() {
        // The adapter is built over topics, with one provider drawing each DataBean row.
        topicListAdapter = MultiTypeAdapter(topics)
        topicListAdapter.run {
            register(MyTopicDataInfo.DataBean::class.java, TopiclListProvider())
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, in addition to the load started in initView.
        reflashData()
    }

    override fun init() {
        // The swipe menu and its listeners are set up before the adapter is attached.
        initSwipeMenuRecyclerView()
        mListView?.setAdapter(topicListAdapter)
    }

    override fun initView() {
        super.initView()
        mListView!!.setBackgroundColor(resources.getColor(R.color.white))
        reflashData()
    }

    override fun setProgressVisibile() {
        super.setProgressVisibile()
        // The spinner shows only for an empty list, so a refresh over existing rows keeps those
        // rows in view without it.
        if (topics.size == 0) {
            mProgressBar?.visibility = View.VISIBLE
        } else {
            mProgressBar?.visibility = View.GONE
        }
    }

    /**
     * Called from every end of a load in fillData (onError, handleResult and onCompleted), so
     * after a successful request it runs twice and each step must stay repeatable.
     */
    override fun clossProgress() {
        mProgressBar!!.visibility = View.GONE
        isChanged = false
        isRunning = false
        runningGetData = false
        ptrFrame?.refreshComplete()
        // The load-failure view appears whenever the list is still empty, whether the request
        // failed or returned nothing.
        if (topics.size == 0) {
            loadfail?.visibility = View.VISIBLE
        } else {
            loadfail?.visibility = View.GONE
        }
    }

    override fun openProgressAndClearContentView() {
        LogUtil2.log(TAG, "openProgress")
        // Resets paging so the next fillData starts from the first page, and clears the rows so
        // stale items are not shown during the reload.
        offset = 0
        isLastData = false

        if (topics.isNotEmpty()){
            topics.clear()
        }
        topicListAdapter!!.notifyDataSetChanged()
    }

    @SuppressLint("CheckResult")
    override fun fillData(offsets: Int) {
        // Requests count items starting at offsets on an IO thread and delivers the reply on the
        // main thread, where topics and views may be touched.
        RetrofitService.getInstance().api
                .myTopicDataic(MyTopicDataRequest(offsets, count))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Any>() {
                    override fun onNext(o: Any) {
                        handleResult(o as MyTopicDataInfo)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // When a later page fails and offset still points at it, paging steps back
                        // one page. For example, offsets 100 with count 50 puts offset back to 50,
                        // while a failure on the first page leaves offset alone.
                        if (offsets > 0 && offset == offsets) offset -= count
                        clossProgress()
                    }

                    fun handleResult(t: MyTopicDataInfo) {
                        if (t.result == 0) {
                            val datas = t.data
                            if (datas.isNotEmpty()) {
                                // The badge state is reported only when the page has items, so an
                                // empty page leaves the listener with its last state.
                                if (t.isShowTitleRedIcon == 1) {
                                    redIconListener.call(View.VISIBLE)
                                } else {
                                    redIconListener.call(View.GONE)
                                }
                            }

                            // Offset 0 replaces the whole list and any other offset appends, so
                            // two pages of 50 give 100 rows.
                            if (offsets == 0) {
                                topics.clear()
                            }
                            topics.addAll(t.data)
                            topicListAdapter!!.notifyDataSetChanged()

                            // isLastData and the empty view depend on the whole list, so an empty
                            // later page after earlier rows does not mark the end.
                            if (topics.isEmpty()) {
                                isLastData = true
                                ll_null_layout?.visibility = View.VISIBLE
                            } else {
                                ll_null_layout?.visibility = View.GONE
                            }
                        }
                        // Runs for any server result code; a non-zero result leaves the list
                        // unchanged.
                        clossProgress()
                    }

                    override fun onCompleted() {
                        clossProgress()
                    }
                })
    }

    //取消订阅话题
    @SuppressLint("CheckResult")
    fun removeAtByPosition(topics: ArrayList<MyTopicDataInfo.DataBean>, position: Int) {
        // The topic is read here, and that same topic is looked up and removed on success. Errors
        // are only logged, with no toast.
        val topic = topics[position]
        // Sends the unsubscribe request for the row's topicId and handles the answer on the main
        // thread.
        RetrofitService.getInstance().api.cancelTopic(CancelTopicRequest(
                topic.topicId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Any>() {
                    override fun onNext(o: Any) {
                        handleResult(o as BaseDataInfo)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    fun handleResult(t: BaseDataInfo) {
                        if (t.result == 0) {
                            // The topic is found again by indexOf because rows can be moved or
                            // removed while the request is pending. If the topic is already gone,
                            // nothing is removed.
                            val index = topics.indexOf(topic)
                            if (index >= 0) {
                                topics.removeAt(index)
                                topicListAdapter.notifyItemRemoved(index)
                            }
                            // Removing the last row starts a full reload, so the empty state comes
                            // from the server.
                            if (topics.size == 0) {
                                reflashData()
                            }
                        } else if (!TextUtils.isEmpty(t.reason)) {
                            // A refused request that has a reason shows it as a long toast; one
                            // without a reason is silent.
                            DialogHelper.showLongToast(context, t.reason)
                        }
                    }

                    override fun onCompleted() {

                    }
                })
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // An out-of-range position or a missing context ends in the catch block, which only prints
        // the trace.
        try {
            topicListAdapter!!.notifyDataSetChanged()
            val topic = Topic()
            // The clicked row's topicId is converted to Long and copied into a new Topic, which
            // opens that topic's page.
            topic._id = topics[position].topicId.toLong()
            JumpUtil.jumpHotTopic(context!!, topic, R.string.statistics_cardinfo_from_topiclist)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onEvent(recommd: Boolean) {
        // Logs the generic topic-item event, then a second event that tells recommended topics
        // from other topics.
        MobclickAgent.onEvent(activity, getString(R.string.statistics_topicitem))
        val where: String
        if (recommd) {
            where = getString(R.string.statistics_topicitem_recom)
        } else {
            where = getString(R.string.statistics_topicitem_unrecom)
        }
        MobclickAgent.onEvent(activity, where)
    }

    /**
     * 初始化滑动菜单
     */
    private fun initSwipeMenuRecyclerView() {
        // 关闭侧滑删除
        mListView?.isItemViewSwipeEnabled = false

        // 打开第0项的左侧菜单
        mListView?.smoothOpenLeftMenu(0)

        // Dragging swaps the two entries in topics before notifying, which keeps list order and
        // adapter positions in step. Returning true accepts the move.
        mListView?.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
                val fromPosition = srcHolder.adapterPosition
                val toPosition = targetHolder.adapterPosition
                Collections.swap(topics, fromPosition, toPosition)
                topicListAdapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            // A dismissed row goes through the same server removal as the delete menu item.
            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
                val adapterPosition = srcHolder.adapterPosition
                removeAtByPosition(topics, adapterPosition)
            }
        })

        // Only the right menu receives an item: the red delete button, whose width comes from the
        // dp_200 dimension through pxToDp.
        val swipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
            // 此菜单项创建后未加入任何菜单
            val menuItem = SwipeMenuItem(context)
                    .setBackground(R.drawable.lesdov) // 背景。
                    .setImage(R.drawable.lesdov)
                    .setWidth(CommonHelper.pxToDp(context, resources.getDimension(R.dimen.dp_195))) // 宽度。px
                    .setHeight(CommonHelper.pxToDp(context, resources.getDimension(R.dimen.dp_195)))

            val deleteItem = SwipeMenuItem(context)
                    .setBackground(R.color.c_FF5B53) // 背景。
                    .setText("删除") // 文字。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setTextSize(13) // 文字大小。
                    .setWidth(CommonHelper.pxToDp(context, resources.getDimension(R.dimen.dp_200))) // 宽度。px
                    .setHeight(LinearLayout.LayoutParams.MATCH_PARENT) // 高度。

            swipeRightMenu.setOrientation(1)
            swipeRightMenu.addMenuItem(deleteItem)
        }

        mListView?.setSwipeMenuCreator(swipeMenuCreator)

        // 菜单点击监听。
        val menuClickListener = SwipeMenuItemClickListener { menuBridge ->
            // 先关闭菜单。
            menuBridge.closeMenu()

            // The position is the row's adapter position and is passed to removeAtByPosition;
            // clicks from any direction other than -1 are ignored.
            val direction = menuBridge.getDirection()
            val menuPosition = menuBridge.getAdapterPosition()
            menuBridge.getPosition()

            // 右侧菜单
            if (direction == -1) {
                removeAtByPosition(topics, menuPosition)
            }
        }

        // 设置RecyclerView的状态改变监听。
        val itemStateListener = ItemStateListener()

        // Both listeners are attached only if the list view exists.
        mListView?.apply {
            this.setOnItemStateChangedListener(itemStateListener)
            this.setSwipeMenuItemClickListener(menuClickListener)
        }
    }

    /**
     * Must run before any load returns a non-empty page, since handleResult reads this lateinit
     * field at that point.
     */
    fun setRedIconListener(redIcon: RedIconListener) {
        this.redIconListener = redIcon
    }

    companion object {
        /**
         * Creates the fragment with no arguments; the host still has to call setRedIconListener.
         */
        fun newInstance(): TopicListFragment {
            val fragment = TopicListFragment()
            return fragment
        }

        /**
         * Log tag taken from the class's simple name.
         */
        private val TAG = TopicListFragment::class.java.simpleName
    }

    /**
     * Receives View.VISIBLE or View.GONE after a successful, non-empty load.
     */
    interface RedIconListener {
        fun call(visibility: Int)
    }
}
