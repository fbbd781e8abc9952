/*
 * Shows a paged list of topics fetched from the server, using the list, progress and
 * pull-to-refresh hooks of BaseFragment. newInstance stores a "from" value that onCreate reads and
 * passes to TopicListAdapter, which is bound to the shared topics list. fillData appends each
 * parsed page to that list, and every result path ends in clossProgress, which resets the loading
 * flags and shows the list or the failure view. Tapping a row opens that topic by its id and sends
 * analytics events.
 */
package com.android.lesdo.activity.fragment.community

import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import com.android.lesdo.R
import com.android.lesdo.adapter.topic.TopicListAdapter
import com.android.lesdo.domain.label.Topic
import com.android.lesdo.net.ResponseHandler
import com.android.lesdo.util.JsonHelper
import com.android.lesdo.util.ApiClient
import com.android.lesdo.util.JumpUtil
import com.android.lesdo.util.LogUtil2
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import com.umeng.analytics.MobclickAgent

import org.json.JSONObject

class TopicFragment : BaseFragment() {
    private val topics = ArrayList<Topic>()
    private var topicFrom: Int = 0
    private var topicListAdapter: TopicListAdapter? = null

    override fun initFrom() {}

    /**
     * 当切换左右滑页面时调用,刷新视图
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // Topics already loaded and unchanged go through updateData. An empty list or a set
            // isChanged forces a full reflashData.
            if (topics.size != 0 && !isChanged) {
                updateData()
            } else {
                reflashData()
            }
        } else {
            // Leaving the page only clears hasOption. Loaded topics are kept for when the page is
            // shown again.
            hasOption = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Page size for each request. It is set before super.onCreate so the value is in place
        // when the base onCreate runs.
        count = 200
        val arguments = arguments
        // Throws if the fragment was created without arguments. newInstance always supplies the
        // "from" key.
        topicFrom = arguments!!.getInt("from")
        super.onCreate(savedInstanceState)
    }


    override fun initAdapter() {
        topicListAdapter = TopicListAdapter(
                activity!!, topics, topicFrom)
    }

    override fun init() {
        mListView!!.setAdapter(topicListAdapter)
    }

    override fun initView() {
        super.initView()
        mListView!!.setBackgroundColor(resources
                .getColor(R.color.white))
        reflashData()
    }

    override fun setProgressVisibile() {
        super.setProgressVisibile()
        // The spinner is shown only while no topics are loaded, so loading more onto an existing
        // list keeps it hidden.
        if (topics.size == 0) {
            mProgressBar!!.visibility = View.VISIBLE
        } else {
            mProgressBar!!.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 请求完数据时可调用
     */
    override fun clossProgress() {
        mProgressBar!!.visibility = View.GONE
        // Resets the loading flags once a request ends, whether it succeeded, failed or threw.
        isChanged = false
        isRunning = false
        isRunningGetData = false
        if (ptrFrame != null) {
            ptrFrame!!.refreshComplete()
        }
        // An empty list after loading shows the loadfail view instead of a blank list.
        if (topics.size == 0) {
            loadfail!!.visibility = View.VISIBLE
        } else {
            loadfail!!.visibility = View.GONE
        }
    }

    override fun openProgressAndClearContentView() {
        LogUtil2.log(TAG, "openProgress")
        // Starts over from the first page: the offset goes to 0, the last-page flag is cleared,
        // and both lists are emptied before the adapter redraws.
        offset = 0
        isLastData = false
        if (cardItems != null) {
            cardItems!!.clear()
        }
        if (topics != null) {
            topics.clear()
        }
        if (topicListAdapter != null) {
            topicListAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * 请求数据
     *
     * @param offset
     */
    override fun fillData(offset: Int) {
        val request = JsonHelper.getInstance(activity)
                .buildTopicListParams(offset, count)
        ApiClient.getInstance(activity).postCommand(
                request, ApiClient.TOPIC_URL,
                object : ResponseHandler(activity) {
                    override fun onSuccess(content: String) {
                        try {
                            val tmpJson = JsonHelper.getInstance(
                                    activity).parseResponse(content)
                            // A response that does not parse to a JSONObject adds nothing and
                            // leaves isLastData unchanged.
                            if (tmpJson is JSONObject) {
                                val tmp = JsonHelper.getInstance(null)
                                        .parseTopicList(tmpJson)
                                // An empty page marks the end of the data.
                                if (tmp.size == 0) {
                                    isLastData = true
                                }
                                topics.addAll(tmp)
                                topicListAdapter!!.notifyDataSetChanged()
                            }
                            // clossProgress is called on success, on a non-object response and in
                            // the catch, so the spinner and flags are reset in each case.
                            clossProgress()
                        } catch (e: Exception) {
                            ThrowableExtension.printStackTrace(e)
                            clossProgress()
                        }

                    }

                    override fun onFailure(arg0: Throwable, arg1: String) {
                        super.onFailure(arg0, arg1)
                        // Steps the shared offset back one page, but only if it still equals the
                        // offset this request used. For example, a failed request at offset 400
                        // with count 200 sets it to 200, while a failure that arrives after a
                        // reset to 0 leaves it at 0.
                        if (offset > 0 && this@TopicFragment.offset == offset) this@TopicFragment.offset -= count
                        clossProgress()
                    }
                })
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int,
                             id: Long) {
        // Any exception, such as a position outside topics, is printed and the tap does nothing
        // more.
        try {
            topics[position].addCount = 0
            topicListAdapter!!.notifyDataSetChanged()
            val topic = Topic()
            // The topic passed on carries only the id copied from the tapped row.
            topic._id = topics[position]._id
            JumpUtil.jumpHotTopic(context!!,
                    topic, R.string.statistics_cardinfo_from_topiclist)
            onEvent(topics[position].isRecommd)
        } catch (e: Exception) {
            ThrowableExtension.printStackTrace(e)
        }

    }

    /**
     * Sends the general topic-item event, then a second event chosen by whether the topic is
     * recommended.
     */
    private fun onEvent(isRecommd: Boolean) {
        MobclickAgent.onEvent(activity, getString(R.string.statistics_topicitem))
        val str: String
        if (isRecommd) {
            str = getString(R.string.statistics_topicitem_recom)
        } else {
            str = getString(R.string.statistics_topicitem_unrecom)
        }
        MobclickAgent.onEvent(activity, str)
    }

    companion object {

        private val TAG = TopicFragment::class.java.simpleName

        fun newInstance(topicFrom: Int): TopicFragment {
            val fragment = TopicFragment()
            val bundle = Bundle()
            // Stores topicFrom under "from", the key that onCreate reads back.
            bundle.putInt("from", topicFrom)
            fragment.arguments = bundle
            return fragment
        }
    }
}
