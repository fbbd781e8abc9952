/*
 * Shows collected posts and subscribed topics as two pager tabs under one title. Each page is
 * built by calling the factory at its position in factories, and its tab title is the matching
 * entry in titles. The two arrays must therefore keep the same length and order. When the topic
 * list page is built, it gets a listener that sets or clears a red dot on its own tab.
 */
package com.android.lesdo.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.fragment.profile.TopicListFragment

/** My collections: collected posts and subscribed topics, one tab each. */
class CollectCardAdvancedActivity : BaseActivity() {

    /**
     * One builder per tab, in tab order. getCount returns this list's size, so adding a tab means
     * adding both a builder and a title.
     */
    private val factories = listOf<() -> Fragment>(CollectCardAdvancedActivityCollectCardFactory, CollectCardAdvancedActivityTopicListFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_pager)
        (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.my_collect)
        val titles = arrayOf(getString(R.string.collect_tab_card), getString(R.string.collect_tab_topic))
        val pager = findViewById<View>(R.id.view_pager) as ViewPager
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
            // position, so each newly built topic list gets the listener once. The dot goes on the
            // tab at the page's own position, and any visibility other than VISIBLE clears the
            // icon.
            override fun getItem(position: Int): Fragment = factories[position]().also {
                // The topic list tells whether a subscribed topic has unseen posts: a red dot on its tab.
                (it as? TopicListFragment)?.setRedIconListener(object : TopicListFragment.RedIconListener {
                    override fun call(visibility: Int) {
                        (findViewById<View>(R.id.tab_layout) as TabLayout).getTabAt(position)
                                ?.setIcon(if (visibility == View.VISIBLE) ContextCompat.getDrawable(this@CollectCardAdvancedActivity, R.drawable.tab_red_dot) else null as Drawable?)
                    }
                })
            }
            override fun getCount(): Int = factories.size
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        (findViewById<View>(R.id.tab_layout) as TabLayout).setupWithViewPager(pager)
    }
}
