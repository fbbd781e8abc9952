package com.android.lesdo.level

import android.view.View
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.BaseListActivity
import com.android.lesdo.level.model.UserLevelInfo
import com.android.lesdo.level.model.UserLiveLevelDetailInfo
import com.android.lesdo.level.provider.CharmFranchiseProvider
import com.android.lesdo.level.provider.CharmHeadProvider
import com.android.lesdo.level.provider.WealthFranchiseProvider
import com.android.lesdo.level.provider.WealthGridProvider
import com.android.lesdo.level.provider.WealthSelectedProvider
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 我的等级: my wealth level (from the coins I gave) with the privileges of a chosen level, then my
 * charm level (from the coins I received) with its privilege cards, on one list.
 */
class UserLevelActivity : BaseListActivity() {

    private var wealth: UserLevelInfo? = null
    private var charm: UserLiveLevelDetailInfo? = null

    override fun initView() {
        findViewById<TextView>(R.id.title_tv).apply {
            text = getString(R.string.user_level_title)
            visibility = View.VISIBLE
        }
        super.initView()
    }

    override fun registerAdapter() {
        myAdapter?.register(UserLevelInfo::class.java, WealthSelectedProvider(object : WealthSelectedProvider.OnItemClickListener {
            // the label tapped ("LV.n") names the level whose privileges show
            override fun onItemClick(view: View, position: Int) =
                    showWealthLevel((view as TextView).text.toString().removePrefix("LV.").toInt())
        }))
        myAdapter?.register(UserLevelInfo.DataBean::class.java, WealthGridProvider())
        myAdapter?.register(UserLevelInfo.DataBean.LevelPrivilegeDataBean::class.java, WealthFranchiseProvider())
        myAdapter?.register(UserLiveLevelDetailInfo::class.java, CharmHeadProvider())
        myAdapter?.register(UserLiveLevelDetailInfo.LevelPrivilegeDataBean::class.java, CharmFranchiseProvider(object : CharmFranchiseProvider.OnItemClickListener {
            // the row claims its card itself
            override fun onItemClick(view: View, position: Int) {}
        }))
    }

    override fun getData() {
        val grade = RetrofitService.instance.gradeAPI
        Observable.zip(grade.getUserLevel(BaseRequest()), grade.getUserLiveLevelDetail(BaseRequest())) { w, c -> Pair(w, c) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    wealth = it.first
                    charm = it.second
                    isLastData = true
                    showWealthLevel(it.first.uLevel)
                    refreshEnd.invoke()
                }, {
                    it.printStackTrace()
                    refreshEnd.invoke()
                })
    }

    /** The rows: the level selector, the chosen level's privileges (grid, then one row each), the charm level and its cards. */
    private fun showWealthLevel(level: Int) {
        val w = wealth ?: return
        val c = charm ?: return
        data.clear()
        data.add(w)
        w.data?.firstOrNull { it.level == level }?.let {
            data.add(it)
            data.addAll(it.levelPrivilegeData.orEmpty())
        }
        data.add(c)
        data.addAll(c.levelPrivilegeData.orEmpty())
        myAdapter?.notifyDataSetChanged()
    }
}
