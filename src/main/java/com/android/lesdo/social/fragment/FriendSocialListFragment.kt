/*
 * Shows the friends' social feed. The base list is wrapped in a pull-to-refresh layout and loaded
 * from getFriendSocials instead of the base request. The first page loads when the view is created
 * and again on each pull. refreshStart shows the spinner; refreshEnd hides it and, after the first
 * request only, passes the loaded count to firstRequestCallBack.
 */
package com.android.lesdo.social.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.lesdo.R
import com.android.lesdo.data.GetFriendSocialsBaseRequest
import com.android.lesdo.domain.social.Socials
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.LogUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FriendSocialListFragment : BaseSocialListFragment() {
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base layout is inflated without attaching and becomes the only child of a
        // match-parent SwipeRefreshLayout. The base onViewCreated still finds recycler_view
        // because findViewById searches descendants.
        swipeRefreshLayout = SwipeRefreshLayout(context!!).apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            addView(super.onCreateView(inflater, container, savedInstanceState))
        }
        return swipeRefreshLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skips setting isRefreshing when a pull gesture has already turned it on.
        val refreshStart = {
            if (swipeRefreshLayout!!.isRefreshing.not())
                swipeRefreshLayout!!.isRefreshing = true
        }
        val refreshEnd = {
            if (isFirstRequest) {
                firstRequestCallBack.invoke(mList.size)
                isFirstRequest = false
            }
            if (swipeRefreshLayout!!.isRefreshing)
                swipeRefreshLayout!!.isRefreshing = false
        }
        swipeRefreshLayout!!.setOnRefreshListener {
            getSocials4FirstPage(refreshStart, refreshEnd)
        }
        getSocials4FirstPage(refreshStart, refreshEnd)
    }


    /**
     * Sends only location and paging values; topicId and type are not part of this request.
     */
    override fun getRequestObservable(longitude: String, latitude: String, offset: Int, count: Int, topicId: String): Observable<Socials>? {
        LogUtil.log("getRequestObservable")
        return RetrofitService.getInstance().socialAPI
                .getFriendSocials(GetFriendSocialsBaseRequest(longitude, latitude, offset, count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private var isFirstRequest = true
    private var firstRequestCallBack: (size: Int) -> Unit = {

    }

    /**
     * Must be set before the first request ends; otherwise the default no-op gets that count and
     * the flag is already cleared.
     */
    fun setFirstRequestCallBack(function: (size: Int) -> Unit) {
        firstRequestCallBack = function
    }

    fun scrollTop() {
        // Throws if called before the view exists or after it is destroyed.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
    }

    companion object {

        fun newInstance(): FriendSocialListFragment {
            val fragment = FriendSocialListFragment()
            val args = Bundle()
            // Here the type only affects which row provider the base picks, since this fragment's
            // request omits it.
            args.putInt("type", 4)
            fragment.arguments = args
            return fragment
        }
    }
}
