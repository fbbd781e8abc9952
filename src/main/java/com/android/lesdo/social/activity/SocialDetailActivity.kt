/*
 * Shows one social post and its comments, and lets the user post a comment or a reply. onCreate
 * reads socialId, wires two lists to the shared header and comments lists, then calls loadDetail.
 * loadDetail fetches the post and refills both lists on the main thread. sendComment posts the
 * text with the current replyId and, on success, resets the box and calls loadDetail again so the
 * new comment appears.
 */
package com.android.lesdo.social.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.data.CommentSocialRequest
import com.android.lesdo.data.GetSocialDetailRequest
import com.android.lesdo.domain.social.SocialsDetail
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.social.adapter.SocialCommentAdapter
import com.android.lesdo.social.adapter.SocialDetailProvider
import com.android.lesdo.utilcode.util.ToastUtil
import me.drakeet.multitype.MultiTypeAdapter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * One social post: its text, pictures and likers (SocialDetailProvider), its comments
 * (SocialCommentAdapter) and a box to comment; a tap on a comment answers it.
 */
open class SocialDetailActivity : AppCompatActivity() {

    /**
     * Holds at most the one SocialsDetail of the last successful load; the MultiTypeAdapter draws
     * it through SocialDetailProvider, chosen by the item's class.
     */
    private val header = ArrayList<Any>()
    /**
     * Shared by reference with SocialCommentAdapter, so changes made here show after
     * notifyDataSetChanged.
     */
    private val comments = ArrayList<SocialsDetail.CommentListBean>()
    private var socialId = ""
    /**
     * Empty until a comment is tapped and cleared after a successful send, so only the next
     * comment sent carries it.
     */
    private var replyId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_detail)
        // A missing extra leaves an empty id, and the detail request is still sent with it.
        socialId = intent.getStringExtra("socialId") ?: ""
        val headerList = findViewById<RecyclerView>(R.id.recycler_view)!!
        headerList.layoutManager = LinearLayoutManager(this)
        headerList.adapter = MultiTypeAdapter(header).apply {
            register(SocialsDetail::class.java, SocialDetailProvider(this@SocialDetailActivity, socialId))
        }
        val commentAdapter = SocialCommentAdapter(this, comments)
        // position indexes comments directly; a null commentId becomes an empty replyId while the
        // hint still names the user.
        commentAdapter.setOnItemClickListener { _, position ->
            replyId = comments[position].commentId ?: ""
            findViewById<EditText>(R.id.et_comment)?.hint = "回复 " + comments[position].uName
        }
        val commentList = findViewById<RecyclerView>(R.id.rv_comments)!!
        commentList.layoutManager = LinearLayoutManager(this)
        commentList.adapter = commentAdapter
        findViewById<TextView>(R.id.tv_send)?.setOnClickListener { sendComment() }
        // Runs after both adapters are set, so the notifyDataSetChanged calls in the reply handler
        // reach them.
        loadDetail()
    }

    private fun loadDetail() {
        RetrofitService.getInstance().socialAPI
                .getSocialDetail(GetSocialDetailRequest(socialId, 0, 100))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ detail ->
                    if (detail.result == 0) {
                        // Cleared before adding, so a reload after commenting replaces the post
                        // instead of listing it twice.
                        header.clear()
                        header.add(detail)
                        comments.clear()
                        // A null commentList leaves the comment list empty.
                        comments.addAll(detail.commentList ?: emptyList())
                        findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.rv_comments)?.adapter?.notifyDataSetChanged()
                    } else {
                        ToastUtil.show(detail.reason)
                    }
                }, { it.printStackTrace() })
    }

    private fun sendComment() {
        val input = findViewById<EditText>(R.id.et_comment)!!
        val content = input.text.toString().trim()
        // Blank or whitespace-only input sends nothing.
        if (TextUtils.isEmpty(content)) {
            return
        }
        // The call starts on subscription; subscribeOn moves it off the main thread, and observeOn
        // brings the reply back for the view updates.
        RetrofitService.getInstance().socialAPI
                .commentSocial(CommentSocialRequest(socialId, content, replyId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ reply: ReusltInfo ->
                    if (reply.result == 0) {
                        // The box and hint are reset on success only; after a failure the text
                        // stays for another try.
                        input.setText("")
                        input.hint = ""
                        replyId = ""
                        // Refetches the whole post rather than inserting the comment locally.
                        loadDetail()
                    } else {
                        ToastUtil.show(reply.reason)
                    }
                }, { it.printStackTrace() })
    }

    companion object {
        fun launchIntent(context: Context, socialId: String): Intent {
            // Only socialId is passed; NearSocialActivity also adds a position extra, which this
            // class does not read.
            return Intent(context, SocialDetailActivity::class.java).putExtra("socialId", socialId)
        }
    }
}
