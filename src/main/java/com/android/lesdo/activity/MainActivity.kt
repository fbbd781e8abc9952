package com.android.lesdo.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TabHost
import com.android.lesdo.R
import com.android.lesdo.comment.PushAliasUtil
import com.android.lesdo.im.utils.IMUtils
import com.android.lesdo.lvb.profit.LVBProfitActivity
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.util.JumpUtil
import com.android.lesdo.util.UserSession
import com.dorrotro.android.data.Application
import com.easemob.chatuidemo.activity.ChatAllHistoryActivity
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 主页: the launcher and top-level tab host (community, friends, live, messages, mine). Extras
 * "where_to_go" (tab tag "ZERO".."FOUR") or "tag" (tab index) choose the tab. A logged-out user is
 * sent to the login screen. The mine tab is a list of entries.
 */
class MainActivity : StatusTabActivity(), TabHost.OnTabChangeListener {

    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (TextUtils.isEmpty(UserSession.getInstance(this).userId)) {
            JumpUtil.jumpLogin(this, 0)
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        val host = tabHost
        for (i in TAGS.indices) {
            val spec = host.newTabSpec(TAGS[i]).setIndicator(getString(LABELS[i]))
            val page = TAB_ACTIVITIES[i]
            host.addTab(if (page != null) spec.setContent(Intent(this, page)) else spec.setContent(R.id.main_content_mine))
        }
        host.setOnTabChangedListener(this)
        (findViewById<View>(R.id.main_tab_group) as RadioGroup).setOnCheckedChangeListener { _, checkedId ->
            val index = BUTTONS.indexOf(checkedId)
            if (index >= 0) host.setCurrentTabByTag(TAGS[index])
        }
        findViewById<View>(R.id.main_mine_logout)!!.setOnClickListener { logout() }
        for ((id, page) in MINE_PAGES) {
            findViewById<View>(id)!!.setOnClickListener { startActivity(Intent(this, page)) }
        }
        findViewById<View>(R.id.main_mine_modify_password)!!.setOnClickListener {
            startActivity(Intent(this, ForgetPasswordActivity::class.java).putExtra(ForgetPasswordActivity.EXTRA_MODIFY, true))
        }
        selectTab(intent)
        // IMMessageReceive posts 3 when a message arrives: refresh the unread count on the messages tab
        subscription = Application.getInstance().rxBusSingleton.observable
                .filter { it == 3 }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showUnread() }, MainActivityIgnoreErrorAction, MainActivityNoOpAction)
    }

    /** Back at the front (a chat read, for one): the messages tab shows the IM's unread count as it is now. */
    override fun onResume() {
        super.onResume()
        if (!isFinishing) showUnread()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        selectTab(intent)
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    private fun selectTab(intent: Intent) {
        var index = TAGS.indexOf(intent.getStringExtra("where_to_go"))
        if (index < 0) index = intent.getIntExtra("tag", 0)
        if (index !in TAGS.indices) index = 0
        tabHost.setCurrentTabByTag(TAGS[index])
        (findViewById<View>(BUTTONS[index]) as RadioButton).isChecked = true
        onTabChanged(TAGS[index])
    }

    override fun onTabChanged(tabId: String) {
        findViewById<View>(R.id.main_content_mine)!!.visibility = if (tabId == TAGS[4]) View.VISIBLE else View.GONE
    }

    private fun showUnread() {
        val unread = IMUtils.getTotalUnreadCount()
        (findViewById<View>(R.id.main_tab_messages) as RadioButton).text =
                if (unread > 0) getString(R.string.main_tab_messages_unread, unread) else getString(R.string.main_tab_messages)
    }

    /** 退出登录: tells the server, logs the IM out, drops the local session and goes back to the login screen. */
    private fun logout() {
        val session = UserSession.getInstance(this)
        RetrofitService.instance.api.logout(BaseRequest())
                .subscribeOn(Schedulers.io())
                .subscribe({}, MainActivityIgnoreErrorAction)
        PushAliasUtil.removePushAlias(session.userId)
        IMUtils.logoutIM()
        session.clearUser()
        JumpUtil.jumpLogin(this, 0)
        finish()
    }

    companion object {
        private val TAGS = arrayOf("ZERO", "ONE", "TWO", "THREE", "FOUR")
        private val LABELS = intArrayOf(R.string.main_tab_community, R.string.main_tab_friends,
                R.string.main_tab_live, R.string.main_tab_messages, R.string.main_tab_mine)
        /** Each tab's page (an activity; null: the mine tab's view main_content_mine). */
        private val TAB_ACTIVITIES = arrayOf(CommunityTabActivity::class.java, FriendsTabActivity::class.java,
                LiveTabActivity::class.java, ChatAllHistoryActivity::class.java, null)
        /** The mine tab's entries: button id to the page it opens. */
        private val MINE_PAGES = mapOf(R.id.main_mine_profile to ProfileAdvancedActivity::class.java,
                R.id.main_mine_posts to MyPostsActivity::class.java,
                R.id.main_mine_collect to CollectCardAdvancedActivity::class.java,
                R.id.main_mine_notices to CardNoticeListActivity::class.java,
                R.id.main_mine_purchase to MinePurchaseActivity::class.java,
                R.id.main_mine_income to LVBProfitActivity::class.java,
                R.id.main_mine_settings to SettingAdvancedActivity::class.java)
        private val BUTTONS = listOf(R.id.main_tab_community, R.id.main_tab_friends,
                R.id.main_tab_live, R.id.main_tab_messages, R.id.main_tab_mine)
    }
}
