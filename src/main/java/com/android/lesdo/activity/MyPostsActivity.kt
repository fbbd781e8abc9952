/*
 * Hosts two fragments in a ViewPager, one for posts the user created and one for posts they
 * commented on, with tab titles drawn by a TabLayout. The fragments and title strings are matched
 * by index, so page 0 gets the my_posts_created title and page 1 gets my_posts_commented.
 */
package com.android.lesdo.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.fragment.community.DynamicMainCommentFragment
import com.android.lesdo.activity.fragment.community.DynamicMainCreateFragment

/** My posts: the posts I wrote and the posts I replied to, one tab each. */
class MyPostsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_pager)
        (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.main_mine_posts)
        val pages = listOf<Fragment>(DynamicMainCreateFragment.newInstance(), DynamicMainCommentFragment.newInstance())
        // This must stay the same length and order as pages, because getPageTitle looks up titles
        // with the page position.
        val titles = intArrayOf(R.string.my_posts_created, R.string.my_posts_commented)
        val pager = findViewById<View>(R.id.view_pager) as ViewPager
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getCount(): Int = pages.size
            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
        }
        (findViewById<View>(R.id.tab_layout) as TabLayout).setupWithViewPager(pager)
    }
}
