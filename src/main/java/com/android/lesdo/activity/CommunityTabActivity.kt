package com.android.lesdo.activity

import com.android.lesdo.global.provider.BannerList
import com.android.lesdo.global.provider.BannerViewProvider
import com.android.lesdo.global.provider.FooterImage
import com.android.lesdo.global.provider.FootImageViewProvider
import me.drakeet.multitype.GlobalMultiTypePool
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.fragment.community.ChannelListFragment
import com.android.lesdo.activity.fragment.community.EssenceFragment
import com.android.lesdo.activity.fragment.community.MomentsFragment
import com.android.lesdo.activity.fragment.community.NewCardFragment
import com.android.lesdo.activity.fragment.community.TopicFragment
import com.android.lesdo.square.SquareFragment

/** The community tab of the home screen: hot, new, topics, the square, the channels and the moments, one page each; the responses board from the title. */
class CommunityTabActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The banner and footer rows its pages add come from the shared pool (applyGlobalMultiTypePool).
        GlobalMultiTypePool.register(BannerList::class.java, BannerViewProvider())
        GlobalMultiTypePool.register(FooterImage::class.java, FootImageViewProvider())
        setContentView(R.layout.activity_tab_pager)
        (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.main_tab_community)
        // The title's left button (no back on a main tab) opens the responses board.
        val board = findViewById<ImageButton>(R.id.title_left_btn)!!
        board.setImageResource(R.drawable.ic_title_response)
        board.contentDescription = getString(R.string.response_board_title)
        val search = findViewById<View>(R.id.title_right_btn)!!
        search.visibility = View.VISIBLE
        search.contentDescription = getString(R.string.search)
        search.setOnClickListener { startActivity(SearchActivity.startSearchActivity(this)) }
        val titles = intArrayOf(R.string.planet_community_title_hot, R.string.community_tab_new, R.string.planet_community_topictab_title, R.string.community_tab_square, R.string.community_tab_channel, R.string.planet_friendcircle_title)
        val pager = findViewById<View>(R.id.view_pager) as ViewPager
        pager.offscreenPageLimit = titles.size
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = when (position) {
                0 -> EssenceFragment()
                1 -> NewCardFragment.newInstance()
                2 -> TopicFragment.newInstance(0)
                3 -> SquareFragment.newInstance()
                4 -> ChannelListFragment()
                else -> MomentsFragment()
            }

            override fun getCount(): Int = titles.size
            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
        }
        (findViewById<View>(R.id.tab_layout) as TabLayout).setupWithViewPager(pager)
    }

    override fun onStart() {
        super.onStart()
        // BaseActivity makes the left button "back" at every start; here it opens the board.
        findViewById<View>(R.id.title_left_btn)!!.setOnClickListener { startActivity(Intent(this, ResponseCardActivity::class.java)) }
    }
}
