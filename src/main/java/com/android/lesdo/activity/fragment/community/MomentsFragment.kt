/*
 * Builds a two-page pager over the friends' moments list and everyone's flow list, with a tab
 * strip labelling the pages. The pager adapter tracks which FriendSocialListFragment instance is
 * actually at page 0. The page-change listener asks that instance for its first page again each
 * time page 0 is selected.
 */
package com.android.lesdo.activity.fragment.community

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.lesdo.R
import com.android.lesdo.social.adapter.SocialListProvider
import com.android.lesdo.social.fragment.FriendSocialListFragment
import com.android.lesdo.social.fragment.OtherSocialListFragment
import com.android.lesdo.social.view.SocialTabLayoutInActivity

/**
 * The community's moments page (朋友圈): the friends' moments and everyone's, one tab each. Coming
 * back to the friends' tab reloads its first page quietly (no pull-down spinner), so the moments of
 * an author just followed in everyone's list are there.
 */
class MomentsFragment : Fragment() {

    /**
     * Created along with this fragment. It is page 0 unless the child fragment manager already
     * holds a friends fragment under page 0's tag.
     */
    private val friends = FriendSocialListFragment.newInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_social, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pages = listOf<Fragment>(friends, OtherSocialListFragment.newInstance(SocialListProvider.TYPE_FLOW))
        // Starts as the field instance. instantiateItem then swaps in the fragment that
        // FragmentPagerAdapter really returns for page 0. When childFragmentManager already holds
        // one, that existing fragment is returned instead of a getItem result, so the reload
        // reaches the list on screen.
        var shownFriends: FriendSocialListFragment = friends
        val titles = listOf(getString(R.string.social_tab_friends), getString(R.string.social_tab_flow))
        val pager = view.findViewById<ViewPager>(R.id.view_pager)!!
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            // Called only when childFragmentManager has no fragment for this position yet.
            override fun getItem(position: Int): Fragment = pages[position]
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = super.instantiateItem(container, position)
                if (position == 0 && item is FriendSocialListFragment) shownFriends = item
                return item
            }
            override fun getCount(): Int = pages.size
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position == 0) shownFriends.getSocials4FirstPage(MomentsNoOpFirst, MomentsNoOpSecond)
            }
        })
        view.findViewById<SocialTabLayoutInActivity>(R.id.tab_strip)!!.setViewPager(pager)
    }
}
