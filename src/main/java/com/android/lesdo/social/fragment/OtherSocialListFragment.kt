/*
 * Shows a list of social posts whose first page is requested through the base class as soon as the
 * view exists. A scroll listener on the recycler view reports the first visible position to an
 * optional OnScrollListener each time the scroll state changes. scroll2Top and
 * findFirstVisibleItemPosition look up recycler_view on every call and assume it uses a
 * LinearLayoutManager. The newInstance factories store "type" and, optionally, "topicId" in the
 * fragment arguments.
 */
package com.android.lesdo.social.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.android.lesdo.R
import com.android.lesdo.interfaces.OnScrollListener

class OtherSocialListFragment : BaseSocialListFragment() {
    /**
     * Stays null until setScrollListener is called, and scroll events are dropped until then.
     */
    private var onScrollListener: OnScrollListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two empty lambdas are passed, so this fragment adds no handling of its own when the
        // first page loads.
        getSocials4FirstPage({}, {})
        initTopicEmptyStates()
        val recycleView = getView()!!.findViewById(R.id.recycler_view) as RecyclerView
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This runs only when the state changes between idle, dragging and settling, not on
            // every scrolled pixel.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (recyclerView != null) {
                    val listView = getView()!!.findViewById(R.id.recycler_view) as RecyclerView
                    // Throws ClassCastException if the list is given any layout manager other than
                    // LinearLayoutManager.
                    val layoutManager = listView.layoutManager as LinearLayoutManager
                    onScrollListener?.onScrollCallBack(layoutManager.findFirstVisibleItemPosition())
                }
            }
        })
    }

    // 置顶空界面
    private fun initTopicEmptyStates() {
    }

    /**
     * Animates to position 0 and throws if the view has already been destroyed.
     */
    fun scroll2Top() {
        (view!!.findViewById(R.id.recycler_view) as RecyclerView).smoothScrollToPosition(0)
    }

    /**
     * 获取列表目前展示在页面中的第一个item的position
     */
    fun findFirstVisibleItemPosition(): Int {
        // Returns RecyclerView.NO_POSITION (-1) when no item is visible, for example when the list
        // is empty.
        val recycleView = view!!.findViewById(R.id.recycler_view) as RecyclerView
        val layoutManager = recycleView.layoutManager as LinearLayoutManager
        return layoutManager.findFirstVisibleItemPosition()
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    fun setScrollListener(onScrollListener: OnScrollListener) {
        this.onScrollListener = onScrollListener
    }

    companion object {
        /**
         * Arguments kept in the Bundle survive fragment recreation, unlike constructor parameters.
         */
        fun newInstance(type: Int): OtherSocialListFragment {
            val fragment = OtherSocialListFragment()
            val bundle: Bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(type: Int, topicId: String): OtherSocialListFragment {
            val fragment = OtherSocialListFragment()
            val bundle: Bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("topicId", topicId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
