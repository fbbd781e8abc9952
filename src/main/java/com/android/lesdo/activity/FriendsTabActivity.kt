/*
 * Hosts three paged user lists under tabs and ties the nearby page to location updates. The same
 * NearFragment instance serves as the first page and as the LocationUtil observer. It is added as
 * an observer in onCreate and removed in onDestroy.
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
import com.android.lesdo.activity.fragment.friends.location.NearFragment
import com.android.lesdo.activity.fragment.friends.location.NewUserFragment
import com.android.lesdo.activity.fragment.friends.location.OnLineFragment
import com.android.lesdo.util.LocationUtil

/**
 * The friends tab of the home screen: nearby, online and new users. The nearby page follows the
 * location (it reloads when a valid location arrives).
 */
class FriendsTabActivity : BaseActivity() {

    /**
     * After a recreation, the fragment manager has already restored a NearFragment. Reusing it
     * keeps the page on screen and the location observer as one object; only when none exists is a
     * new one made.
     */
    private val near by lazy { supportFragmentManager.fragments.filterIsInstance<NearFragment>().firstOrNull() ?: NearFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_pager)
        (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.main_tab_friends)
        findViewById<View>(R.id.title_left_btn)!!.visibility = View.GONE
        val pages = listOf<Fragment>(near, OnLineFragment(), NewUserFragment())
        val titles = intArrayOf(R.string.friends_tab_near, R.string.friends_tab_online, R.string.friends_tab_new)
        val pager = findViewById<View>(R.id.view_pager) as ViewPager
        // With the limit equal to the page count, all three pages stay alive while the user swipes
        // between them.
        pager.offscreenPageLimit = pages.size
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getCount(): Int = pages.size
            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
        }
        (findViewById<View>(R.id.tab_layout) as TabLayout).setupWithViewPager(pager)
        // start() makes the client; addObserver then starts locating on it
        LocationUtil.getInstance().start()
        LocationUtil.getInstance().addObserver(near)
    }

    override fun onDestroy() {
        // Drops the fragment from the LocationUtil singleton's observers, so updates stop reaching
        // it once this screen is gone.
        LocationUtil.getInstance().deleteObserver(near)
        super.onDestroy()
    }
}
