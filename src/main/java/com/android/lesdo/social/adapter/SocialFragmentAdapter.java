/*
 * Feeds a ViewPager from a ready-made list of channel fragments, using a list of channel names for
 * the page count and tab titles. It remembers the page the pager last made primary so that a host
 * can pass its visibility hint down to that fragment alone.
 */
package com.android.lesdo.social.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.android.lesdo.social.fragment.OtherSocialListFragment;

import java.util.ArrayList;

public class SocialFragmentAdapter extends FragmentStatePagerAdapter {
    protected ArrayList<OtherSocialListFragment> fragments;
    private Fragment primary;
    protected ArrayList<String> userChannelList;

    public SocialFragmentAdapter(FragmentManager manager, ArrayList<OtherSocialListFragment> fragments, ArrayList<String> userChannelList) {
        super(manager);
        this.fragments = fragments;
        this.userChannelList = userChannelList;
    }

    /**
     * The pager calls this when the current page settles; the object is kept as a Fragment for
     * setUserVisibleHint.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        this.primary = (Fragment) object;
    }

    /**
     * Does nothing until the pager has reported a primary page.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (this.primary != null) {
            this.primary.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Returns the instances held in the list instead of creating new ones, so the list must have
     * an entry for every index below getCount.
     */
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    /**
     * The count comes from the title list, so fragments must be at least as long, or getItem
     * throws IndexOutOfBoundsException.
     */
    public int getCount() {
        return this.userChannelList.size();
    }

    public CharSequence getPageTitle(int position) {
        return this.userChannelList.get(position);
    }
}
