package com.android.lesdo.social.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import com.android.lesdo.R
import com.android.lesdo.social.adapter.SocialListProvider
import com.android.lesdo.social.fragment.FriendSocialListFragment
import com.android.lesdo.social.fragment.OtherSocialListFragment
import com.android.lesdo.social.view.SocialTabLayoutInActivity

/**
 * Social moments: the friends' moments and the moments of everyone, one tab each.
 */
class SocialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social)
        val fragments = listOf<Fragment>(FriendSocialListFragment.newInstance(),
                OtherSocialListFragment.newInstance(SocialListProvider.TYPE_FLOW))
        val titles = listOf(getString(R.string.social_tab_friends), getString(R.string.social_tab_flow))
        val pager = findViewById<ViewPager>(R.id.view_pager)!!
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<SocialTabLayoutInActivity>(R.id.tab_strip)!!.setViewPager(pager)
    }
}
