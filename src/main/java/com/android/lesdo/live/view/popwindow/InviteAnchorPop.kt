/*
 * Shows a full-screen popup listing anchors the user can invite, either for an ordinary connection
 * or, when the invite type is 1, for a PK match. The three-argument constructor builds the views,
 * then the listeners, then fetches the first page; every page is merged into mData, which is the
 * same list the MultiTypeAdapter draws from. fillData and distinct append each page, drop repeated
 * user ids and keep one end marker as the last row. Scrolling to the last row, pull-to-refresh and
 * the search box all drive the same loaders through shared state: offset, isLast, isSearch,
 * isRequesting and pageSubscription.
 */
package com.android.lesdo.live.view.popwindow

import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.level.model.UserLevelInfo
import com.android.lesdo.live.net.GetHotLiveListRequest
import com.android.lesdo.live.net.GetPKUserListRequest
import com.android.lesdo.live.net.GetSearchLiveListRequest
import com.android.lesdo.live.net.GetUserLiveListInfo
import com.android.lesdo.live.net.InviteAnchorInfo
import com.android.lesdo.live.provider.InviteAnchorEndProvider
import com.android.lesdo.live.provider.InviteAnchorProvider
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.utilcode.util.StringUtils
import com.android.lesdo.utilcode.util.ToastUtil
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView
import com.nostra13.universalimageloader.utils.L
import me.drakeet.multitype.MultiTypeAdapter
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.Subscription

/**
 * The primary constructor only stores the activity; views, listeners and the first load are set up
 * only by the three-argument constructor.
 */
class InviteAnchorPop(val context: Activity) : PopupWindow(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private var mContentView: View? = null
    private var iv_close: ImageView? = null
    private var et_search_text: EditText? = null
    private var btn_delete: Button? = null
    private var rc_invite_anchor: RecyclerView? = null
    private var tv_search_empty_tips: TextView? = null
    private var srf_invite_anchor: SwipeRefreshLayout? = null
    private var rel_main: ConstraintLayout? = null
    private var ll_parent: ConstraintLayout? = null
    private var tv_title: TextView? = null
    private var bg_random: ImageView? = null
    var tv_random_match: TextView? = null
    /**
     * Set once a page comes back empty, which stops scroll paging until a refresh or a new search
     * clears it.
     */
    private var isLast: Boolean = false
    /**
     * Chooses between the search list and the hot list for the next non-PK page and for a refresh.
     * The search action sets it, and emptying the search box clears it.
     */
    private var isSearch: Boolean = false
    /**
     * Counts rows received from the server across pages and is sent as the start of the next page
     * request. It resets to 0 on refresh and on a new search.
     */
    private var offset: Int = 0

    /**
     * Backs the adapter directly, so every change here must be followed by a notify call. It holds
     * InviteAnchorInfo rows plus, after distinct runs, one trailing end marker.
     */
    private var mData = ArrayList<Any>()
    private var mAdapter: MultiTypeAdapter? = null
    private var mContext: Activity? = null
    /**
     * Used here only to pass on to the row provider.
     */
    private var allowLevel = 0
    /**
     * Set while a PK, hot or search page request is in flight and cleared when it ends; only
     * loadPKAnchorData also checks it before starting.
     */
    var isRequesting = false

    /**
     * Holds the latest paged request so that a refresh or a new search can cancel it. Without the
     * cancel, a late page from the old query would be appended to the cleared list.
     */
    private var pageSubscription: Subscription? = null

    /**
     * 邀请类型：INVITE_CONNECT 普通连麦，INVITE_PK PK 连麦
     */
    private var inviteType = 0

    constructor(context: Activity, allowLevel: Int, inviteType: Int) : this(context) {
        mContext = context
        this.allowLevel = allowLevel
        this.inviteType = inviteType
        initView()
        initListener()

        // 1 matches INVITE_PK; the PK list starts with an empty search id.
        if (inviteType == 1) {
            loadPKAnchorData("")
        } else {
            // Any other type loads the followed list first, and that call goes on to load the hot
            // list.
            loadMyAttentionData()
        }
    }

    /**
     * 初始化主界面
     */
    fun initView() {
        // The popup covers the whole window, so touches outside the list land on the layout's own
        // views.
        mContentView =  View.inflate(context, R.layout.pw_invite_anchor_layout, null)
        contentView = mContentView
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)

        if (null==mContentView) {
            return
        }
        iv_close = mContentView?.findViewById<ImageView>(com.lesdo.sns.playstore.R.id.iv_close)
        et_search_text = mContentView?.findViewById<EditText>(com.lesdo.sns.playstore.R.id.et_search_text)
        btn_delete = mContentView?.findViewById<Button>(com.lesdo.sns.playstore.R.id.btn_delete)
        rc_invite_anchor = mContentView?.findViewById<RecyclerView>(R.id.rc_invite_anchor)
        tv_search_empty_tips = mContentView?.findViewById<TextView>(R.id.tv_search_empty_tips)
        srf_invite_anchor = mContentView?.findViewById<SwipeRefreshLayout>(R.id.srf_invite_anchor)
        rel_main = mContentView?.findViewById<ConstraintLayout>(R.id.rel_main)
        ll_parent = mContentView?.findViewById<ConstraintLayout>(R.id.ll_parent)
        tv_title = mContentView?.findViewById<TextView>(com.lesdo.sns.playstore.R.id.tv_title)
        tv_random_match = mContentView?.findViewById<TextView>(R.id.tv_random_match)
        bg_random = mContentView?.findViewById<ImageView>(R.id.bg_random)

        if (null != rc_invite_anchor) {
            rc_invite_anchor!!.layoutManager = LinearLayoutManager(mContext)
        }
        // The adapter wraps mData itself rather than a copy, so the loaders fill the list and then
        // notify.
        mAdapter = MultiTypeAdapter(mData)
        if (null != mAdapter) {
            mAdapter!!.register(InviteAnchorInfo::class.java, InviteAnchorProvider(mContext!!,allowLevel,inviteType))
        }
        if (null != mAdapter) {
            mAdapter!!.register(UserLevelInfo.WealthEndBean::class.java, InviteAnchorEndProvider())
        }

        rc_invite_anchor?.apply {
            var minFlingVelocity = getMinFlingVelocity()
        }

        if (null != rc_invite_anchor) {
            rc_invite_anchor!!.setHasFixedSize(true)
        }
        rc_invite_anchor?.adapter = mAdapter

        // Shows a search key on the keyboard, which the editor action listener in initListener
        // treats as a search request.
        et_search_text?.imeOptions = EditorInfo.IME_ACTION_SEARCH

        // Loads the next page only when no pull-to-refresh or page request is running, the end has
        // not been reached, and the last row is visible.
        RxRecyclerView.scrollEvents(rc_invite_anchor!!)
                .filter { !srf_invite_anchor!!.isRefreshing }
                .filter { !isLast }
                .filter { !isRequesting }
                .filter { filterScrollEvents(rc_invite_anchor!!) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // In PK mode every next page comes from the PK endpoint, with the current
                    // search text as the user id filter (empty when not searching).
                    if (inviteType == 1) {
                        if (null != tv_random_match) {
                            tv_random_match!!.visibility = View.VISIBLE
                        }
                        if (null != bg_random) {
                            bg_random!!.visibility = View.VISIBLE
                        }
                        loadPKAnchorData(et_search_text?.text.toString())
                    } else {
                        if (null != tv_random_match) {
                            tv_random_match!!.visibility = View.GONE
                        }
                        if (null != bg_random) {
                            bg_random!!.visibility = View.GONE
                        }

                        // Non-PK paging continues whichever list is active. The followed list is
                        // fetched in one call and is never paged.
                        if (isSearch) {
                            loadSearchConnectData(et_search_text?.text.toString())
                        } else {
                            loadHotLiveData()
                        }
                    }
                }, {
                    ThrowableExtension.printStackTrace(it)
                })

    }

    private fun filterScrollEvents(rv: RecyclerView): Boolean {
        L.d("filterScrollEvents")
        // Example: 40 anchors plus the end marker give 41 items, so this returns true once
        // position 40 is visible.
        val last = (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == (rv.layoutManager as LinearLayoutManager).getItemCount() - 1 && !isLast
        return last
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // Clears the rows and resets paging before reloading, so the first page of the new load
        // starts at offset 0.
        mData.clear()
        mAdapter?.notifyDataSetChanged()
        offset = 0
        isLast = false
        // The cancelled request never reaches its completion callback, so the flag is cleared by
        // hand. Otherwise loadPKAnchorData would drop the reload.
        pageSubscription?.unsubscribe()
        isRequesting = false
        if (inviteType == 1) {
            tv_random_match!!.visibility = View.VISIBLE

            loadPKAnchorData(et_search_text?.text.toString())
        } else {
            if (isSearch) {
                loadSearchConnectData(et_search_text?.text.toString())
            } else {
                // The non-search, non-PK refresh restarts the followed-then-hot sequence from the
                // start.
                loadMyAttentionData()
            }
        }

    }

    /**
     * 加载我关注的直播间
     */
    fun loadMyAttentionData() {
        // This request is neither stored in pageSubscription nor marked with isRequesting; only
        // the hot list it starts afterwards is.
        RetrofitService.getInstance().liveAPI.getMyAttentionLiveList(BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<GetUserLiveListInfo> { jsonObject ->
                    if (jsonObject.result == 0) {
                        // Clearing before adding puts followed anchors at the top, ahead of the
                        // hot page appended by loadHotLiveData.
                        mData.clear()
                        var anchorList: ArrayList<InviteAnchorInfo> = jsonObject.data!!
                        mData.addAll(anchorList)
                        // Hot rows are merged by distinct, which keeps the first row for each
                        // userId. A followed anchor who is also hot therefore stays in its
                        // followed position and is not listed twice.
                        loadHotLiveData()
                    } else {
                        L.d("getUserLiveList Fail: " + jsonObject.reason)
                        if (null != srf_invite_anchor) {
                            if (srf_invite_anchor!!.isRefreshing) {
                                srf_invite_anchor!!.isRefreshing = false
                            }
                        }
                    }
                }, Action1<Throwable> { throwable ->
                    ThrowableExtension.printStackTrace(throwable)
                    if (null != srf_invite_anchor) {
                        if (srf_invite_anchor!!.isRefreshing) {
                            srf_invite_anchor!!.isRefreshing = false
                        }
                    }
                }, Action0 {
                })
    }

    /**
     *  加载热播数据
     */
    fun loadHotLiveData() {

        isRequesting = true
        // Requests up to COUNT rows starting at offset. The completion callback, not the data
        // callback, clears isRequesting and updates the empty view.
        pageSubscription = RetrofitService.getInstance().liveAPI.getHotLiveList(GetHotLiveListRequest(offset, COUNT))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<GetUserLiveListInfo> { jsonObject ->
                    if (jsonObject.result == 0) {
                        var tip = "邀请主播"
                        tv_title!!.setText(tip)
                        // The second argument only tags the log line, so 2 marks a hot page, 3 a
                        // PK page and 4 a search page.
                        fillData(jsonObject.data!!, 2)
                    } else {
                        L.d("getUserLiveList Fail: " + jsonObject.reason)
                    }
                }, Action1<Throwable> { throwable ->
                    isRequesting = false
                    ThrowableExtension.printStackTrace(throwable)
                    if (null != srf_invite_anchor) {
                        if (srf_invite_anchor!!.isRefreshing) {
                            srf_invite_anchor!!.isRefreshing = false
                        }
                    }
                }, Action0 {
                    isRequesting = false
                    showEmpty()
                    if (null != srf_invite_anchor) {
                        if (srf_invite_anchor!!.isRefreshing) {
                            srf_invite_anchor!!.isRefreshing = false
                        }
                    }
                })
    }

    /**
     * 搜索直播间
     */
    fun loadSearchConnectData(query: String) {
        isRequesting = true
        // Same paging as the hot list but filtered by the query, and it also stops the spinner as
        // soon as data arrives.
        pageSubscription = RetrofitService.getInstance().liveAPI.getSearchLiveList(GetSearchLiveListRequest(query, offset, COUNT))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<GetUserLiveListInfo> { jsonObject ->
                    if (jsonObject.result == 0) {
                        var tip = "邀请主播"
                        tv_title!!.setText(tip)
                        fillData(jsonObject.data!!, 4)
                    } else {
                        L.d("getUserLiveList Fail: " + jsonObject.reason)
                    }

                    if (null != srf_invite_anchor) {
                        if (srf_invite_anchor!!.isRefreshing) {
                            srf_invite_anchor!!.isRefreshing = false
                        }
                    }
                }, Action1<Throwable> { throwable ->
                    isRequesting = false
                    ThrowableExtension.printStackTrace(throwable)
                    if (null != srf_invite_anchor) {
                        if (srf_invite_anchor!!.isRefreshing) {
                            srf_invite_anchor!!.isRefreshing = false
                        }
                    }
                }, Action0 {
                    isRequesting = false
                    showEmpty()

                    if (null != srf_invite_anchor) {
                        if (srf_invite_anchor!!.isRefreshing) {
                            srf_invite_anchor!!.isRefreshing = false
                        }
                    }
                })
    }

    /**
     * 请求 PK 主播数据接口
     */
    private fun loadPKAnchorData(searchUserId: String) {
        // Drops the call while a PK request is in flight, so two scrolls cannot fetch the same
        // offset twice; a refresh or a new search cancels that request first.
        if (isRequesting) {
            return
        }
        isRequesting = true
        // A non-empty searchUserId narrows the PK list; an empty one returns the unfiltered list.
        pageSubscription = RetrofitService.getInstance().liveAPI.getPkUserList(GetPKUserListRequest(offset, COUNT, searchUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<GetUserLiveListInfo> { jsonObject ->
                    isRequesting = false
                    if (jsonObject.result == 0) {
                        // The server may supply its own title; otherwise the current title is
                        // kept.
                        if (!StringUtils.isEmpty(jsonObject.title)) {
                            tv_title!!.setText(jsonObject.title)
                        }
                        fillData(jsonObject.data!!, 3)
                    } else if (!TextUtils.isEmpty(jsonObject.reason)) {
                        ToastUtil.show(jsonObject.reason)
                        L.d("getUserLiveList Fail: " + jsonObject.reason)
                    }
                }, Action1<Throwable> { throwable ->
                    isRequesting = false
                    ThrowableExtension.printStackTrace(throwable)
                    if (null != srf_invite_anchor) {
                        if (srf_invite_anchor!!.isRefreshing) {
                            srf_invite_anchor!!.isRefreshing = false
                        }
                    }
                }, Action0 {
                    isRequesting = false
                    showEmpty()
                    if (null != srf_invite_anchor) {
                        if (srf_invite_anchor!!.isRefreshing) {
                            srf_invite_anchor!!.isRefreshing = false
                        }
                    }
                })
    }

    fun fillData(anchorList: ArrayList<InviteAnchorInfo>, dataFrom: Int) {
        // An empty page marks the end of the list and leaves offset unchanged. The adapter is
        // still notified so earlier changes are drawn.
        if (isLast || anchorList.isEmpty() || anchorList.size <= 0) {
            isLast = true
        } else {
            distinct(anchorList)
            // Offset grows by the rows received, not the rows kept. Example: offset 40 with a
            // 40-row page that has 3 repeated user ids gives offset 80, though only 37 new rows
            // show.
            offset += anchorList.size
            L.d("offset" + offset)
        }
        mAdapter?.notifyDataSetChanged()

        L.i(" InviteAnchorPop######mAdapter?.itemCount "+ mAdapter?.itemCount +" dataFrom "+ dataFrom)
    }

    private fun distinct(anchorList: ArrayList<InviteAnchorInfo>) {
        if (mData.size > 0) {
            //移除列表末尾的结束标记
            mData.removeAll { it is UserLevelInfo.WealthEndBean }
        }
        mData.addAll(anchorList)
        //remove duplicate  - logic
        val mSet = HashSet<Any>()
        val mList = ArrayList<Any>()
        for (obj in mData) {
            // Anchors are keyed by userId, and any other item is keyed by the empty string.
            // Example: [A(1), B(2)] plus [B(2), C(3)] becomes [A, B, C], keeping the first B.
            if (mSet.add(if((obj is InviteAnchorInfo)) obj.userId else "")) {
                mList.add(obj)
            }
        }

        val newMList = mList
        mData.clear()
        mData.addAll(newMList)
        
        // mData is non-empty here because this runs only with a non-empty page, so the last index
        // is valid.
        if (mData[mData.size - 1] !is UserLevelInfo.WealthEndBean) {
            mData.add(UserLevelInfo.WealthEndBean())
        }
        L.i(" InviteAnchorPop######mData.size####${mData.size}")
    }

    fun showEmpty() {
        // Runs only when a request completes. With nothing loaded, the tip replaces the list.
        if (mData.size > 0) {
            //如果结果不为空，显示结果布局
            if (null != tv_search_empty_tips) {
                tv_search_empty_tips!!.visibility = View.GONE
            }
            if (null != rc_invite_anchor) {
                rc_invite_anchor!!.visibility = View.VISIBLE
            }
        } else {
            if (null != tv_search_empty_tips) {
                tv_search_empty_tips!!.visibility = View.VISIBLE
            }
            if (null != rc_invite_anchor) {
                rc_invite_anchor!!.visibility = View.GONE
            }
        }
    }

    fun initListener() {
        // These use !!, so initView must have run first and the layout must contain each of these
        // views.
        iv_close!!.setOnClickListener(this)
        btn_delete!!.setOnClickListener(this)
        rel_main!!.setOnClickListener(this)
        ll_parent!!.setOnClickListener(this)
        tv_random_match!!.setOnClickListener(this)

        et_search_text?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(seq: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(seq: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // An empty box ends search mode and reloads the default list. This also happens
                // when the delete button clears the text.
                if (s != null && s.length > 0) {
                    btn_delete?.visibility = View.VISIBLE
                } else {
                    btn_delete?.visibility = View.GONE
                    //恢复成不是搜索状态，刷新界面
                    isSearch = false
                    onRefresh()
                }
            }
        })

        et_search_text?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                // Handles both the keyboard's search action and a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    //搜索
                    var et_text = et_search_text?.text
                    // An empty box starts no search; clearing the box already reloads through the
                    // text watcher.
                    if (null != et_text && et_search_text!!.text.length > 0) {
                        mData.clear()
                        mAdapter?.notifyDataSetChanged()
                        offset = 0
                        isSearch = true
                        isLast = false
                        // Cancels any page still loading and clears the flag, so the new query's
                        // first page is neither dropped nor mixed with old rows.
                        pageSubscription?.unsubscribe()
                        isRequesting = false
                        if (inviteType == 1) {
                            tv_random_match!!.visibility = View.GONE
                            loadPKAnchorData(et_search_text?.text.toString())
                        } else {
                            loadSearchConnectData(et_search_text?.text.toString())
                        }
                        hideSoftInput()
                    }
                    // Returns true even for an empty query, so the keyboard action is consumed
                    // without a search.
                    handled = true
                }
                return handled
            }
        })

        // Hides the keyboard still attached to the activity's focused view when the popup closes,
        // and turns focus off.
        setOnDismissListener {
            var inputMethodManager: InputMethodManager = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputMethodManager.isActive) {
                inputMethodManager.hideSoftInputFromWindow(mContext?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            isFocusable = false
        }

        srf_invite_anchor?.setOnRefreshListener(this)


        if (inviteType == 1) {
            tv_random_match?.visibility = View.VISIBLE
            bg_random?.visibility = View.VISIBLE
        } else {
            tv_random_match?.visibility = View.GONE
            bg_random?.visibility = View.GONE
        }
    }

    fun hideSoftInput() {
        var inputMethodManager: InputMethodManager = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the token of the activity's focused window; if nothing has focus the token is null.
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(mContext?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.lesdo.sns.playstore.R.id.iv_close -> {
                dismiss()
            }
            com.lesdo.sns.playstore.R.id.btn_delete -> {
                // Clearing the text fires the watcher, which leaves search mode and refreshes the
                // list.
                et_search_text?.setText("")
                hideSoftInput()
            }

            // Registered only so that taps on these layouts are consumed with no action.
            R.id.rel_main -> {
            }

            R.id.ll_parent -> {
            }

            else -> {
            }
        }
    }

    /**
     * LinearLayoutManager that catches the IndexOutOfBoundsException thrown while laying out children
     */
    inner class RecyclerViewNoBugLinearLayoutManager : LinearLayoutManager {

        constructor(context: Context) : super(context) {}

        constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {}

        constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}

        /**
         * Logs an IndexOutOfBoundsException raised during layout and skips that layout pass
         * instead of letting it propagate.
         */
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                ThrowableExtension.printStackTrace(e)
            }

        }
    }

    companion object {
        /**
         * The page size sent with every hot, search and PK request.
         */
        const val COUNT = 40
        const val INVITE_CONNECT = 0//普通连麦
        /**
         * The value that inviteType is compared against (1) throughout.
         */
        const val INVITE_PK = 1//PK 连麦
    }

}
