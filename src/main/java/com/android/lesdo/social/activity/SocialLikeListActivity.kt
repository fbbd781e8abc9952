/*
 * Lists the users who liked one social post and opens a tapped user's profile. onCreate sets up
 * the list around the shared likers list and calls loadLikers once. The reply replaces the list's
 * contents on the main thread.
 */
package com.android.lesdo.social.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import com.android.lesdo.data.GetSocialLikeListRequest
import com.android.lesdo.domain.social.SocialsGetSocialLikeList
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.social.adapter.SocialLikeListAdapter
import com.android.lesdo.util.UserSession
import com.android.lesdo.utilcode.util.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The users who liked one social post (extra "socialId"); a tap opens the user's profile.
 */
class SocialLikeListActivity : AppCompatActivity() {

    /**
     * Backs the adapter by reference; loadLikers refills it in place.
     */
    private val likers = ArrayList<SocialsGetSocialLikeList.LikeListBean>()
    private var adapter: SocialLikeListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_like_list)
        findViewById<TextView>(R.id.tv_title)?.setText(R.string.cardinfo_enjoy_list_title)
        adapter = SocialLikeListAdapter(this, 0, likers)
        // Kotlin's == compares the ids by value, so the signed-in user opens their own profile and
        // anyone else opens the guest profile.
        adapter!!.setOnItemClickListener { _, position ->
            val userId = likers[position].uId
            startActivity(if (userId == UserSession.getInstance(this).userId)
                ProfileAdvancedActivity.startProfileAdvActivity(this)
            else ProfileGuestAdvancedActivity.startProfileGuestActivity(this, userId, "动态点赞列表"))
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // A missing socialId extra becomes an empty string, and the request still goes out.
        loadLikers(intent.getStringExtra("socialId") ?: "")
    }

    private fun loadLikers(socialId: String) {
        // Makes a single request with the arguments (socialId, 0, 100) and loads no further pages;
        // a nonzero result shows reason as a toast, and network errors are only printed.
        RetrofitService.getInstance().socialAPI
                .getSocialLikeList(GetSocialLikeListRequest(socialId, 0, 100))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ reply ->
                    if (reply.result == 0) {
                        // Clear then addAll keeps the same list object that the adapter holds.
                        likers.clear()
                        likers.addAll(reply.likeList ?: emptyList())
                        adapter?.notifyDataSetChanged()
                    } else {
                        ToastUtil.show(reply.reason)
                    }
                }, { it.printStackTrace() })
    }
}
