/*
 * Shows a paged list of social posts in a RecyclerView and loads them from the social API.
 * onViewCreated reads the arguments and wires the adapter, row clicks and a scroll listener.
 * getSocials fetches a page through the overridable getRequestObservable and merges it into mList,
 * which the adapter displays. isLoading and isLastPage are shared by the scroll listener and
 * getSocials so that no page is requested twice at once and none is requested after the last.
 */
package com.android.lesdo.social.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.lesdo.R
import com.android.lesdo.data.GetSocialsBaseRequest
import com.android.lesdo.domain.social.Social
import com.android.lesdo.domain.social.Socials
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.social.activity.SocialDetailActivity
import com.android.lesdo.social.adapter.SocialListProvider
import com.android.lesdo.util.LocationUtil
import com.android.lesdo.utilcode.util.ToastUtil
import me.drakeet.multitype.MultiTypeAdapter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Appends needAddList, then drops later duplicates by key, so an item already in the list wins
 * over a new one with the same key; e.g. [a(1), b(2)] plus [c(2), d(3)] keyed by number gives [a,
 * b, d].
 */
fun <T, K> ArrayList<T>.addAllAndDistinctBy(needAddList: List<T>, selector: (T) -> K) {
    addAll(needAddList)
    // Keep only the first element for each selector key, then refill this list with the result
    with(distinctBy(selector)) {
        // Inside with, clear and addAll resolve to this ArrayList because the read-only result
        // list lacks them, while this is the separate list from distinctBy, so clearing does not
        // empty it.
        clear()
        addAll(this)
    }
}

/**
 * A paged list of social posts (SocialListProvider rows). Arguments: "type" (4 = friends' moments,
 * else the SocialListProvider type) and "topicId" (posts of one topic). The first page loads through
 * getSocials4FirstPage; the next pages load when the list is scrolled to its end.
 */
open class BaseSocialListFragment : Fragment() {

    /**
     * Public so subclasses can read how many rows are loaded; its size is also the offset of the
     * next page.
     */
    val mList = ArrayList<Social>()
    protected var adapter: MultiTypeAdapter? = null
    protected var type = 0
    protected var topicId = ""
    private var isLastPage = false
    /**
     * Set while a request is in flight, so repeated scroll events don't start a second page
     * request.
     */
    private var isLoading = false
    /**
     * Page size sent with every request.
     */
    private val count = 20

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_social_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give type 0 and an empty topicId.
        type = arguments?.getInt("type") ?: 0
        topicId = arguments?.getString("topicId") ?: ""
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        adapter = MultiTypeAdapter(mList)
        // A type outside TYPE_FLOW..TYPE_MYSELF_IN_MY_SEND falls back to TYPE_FLOW for row layout
        // only; the unchanged type is still sent in the request.
        adapter!!.register(Social::class.java, SocialListProvider(context!!,
                if (type in SocialListProvider.TYPE_FLOW..SocialListProvider.TYPE_MYSELF_IN_MY_SEND) type else SocialListProvider.TYPE_FLOW))
        recyclerView.adapter = adapter
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(child: View) {
                // Only rows whose tag is a String open the detail screen, with that tag as the
                // argument; other rows do nothing.
                child.setOnClickListener { row ->
                    (row.tag as? String)?.let { startActivity(SocialDetailActivity.launchIntent(row.context, it)) }
                }
            }

            override fun onChildViewDetachedFromWindow(child: View) {
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads more only when scrolling down onto the last row; e.g. with 20 rows and
                // position 19 visible, it requests offset 20, count 20.
                if (dy > 0 && !isLastPage && !isLoading
                        && layoutManager.findLastVisibleItemPosition() >= mList.size - 1) {
                    getSocials(mList.size, {}, {})
                }
            }
        })
    }

    /**
     * Offset 0 replaces the list, but only when the response succeeds.
     */
    fun getSocials4FirstPage(start: () -> Unit, end: () -> Unit) {
        getSocials(0, start, end)
    }

    private fun getSocials(offset: Int, start: () -> Unit, end: () -> Unit) {
        // A null observable returns before isLoading is set, so neither start nor end runs.
        val observable = getRequestObservable(LocationUtil.getInstance().longitude.toString(),
                LocationUtil.getInstance().latitude.toString(), offset, count, topicId) ?: return
        isLoading = true
        start.invoke()
        observable.subscribe({ socials ->
            isLoading = false
            if (socials.result == 0) {
                // Clearing only on success means a failed refresh keeps the old rows.
                if (offset == 0) {
                    mList.clear()
                }
                mList.addAllAndDistinctBy(socials.socialData ?: emptyList()) { it.socialId }
                // Only a value of 1 stops further paging; a failed response leaves the flag
                // unchanged.
                isLastPage = socials.islastPage == 1
                adapter?.notifyDataSetChanged()
            } else {
                ToastUtil.show(socials.reason)
            }
            end.invoke()
        }, { throwable ->
            isLoading = false
            // Network or parse errors print their stack trace; end still runs, so callers can
            // always reset their UI.
            ThrowableReporter.call(throwable)
            end.invoke()
        })
    }

    /**
     * Subclasses override this to change the endpoint, and returning null skips the load. Results
     * are delivered on the main thread, where mList and the adapter are changed.
     */
    open fun getRequestObservable(longitude: String, latitude: String, offset: Int, count: Int, topicId: String): Observable<Socials>? {
        return RetrofitService.getInstance().socialAPI
                .getSocials(GetSocialsBaseRequest(longitude, latitude, offset, count, type, topicId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
