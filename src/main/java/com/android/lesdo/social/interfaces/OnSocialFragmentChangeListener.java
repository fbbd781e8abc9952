/*
 * Declares callbacks that take a tab-visibility flag with a ViewPager, a possibly null ViewPager
 * once it is set up, and a selected page index.
 */
package com.android.lesdo.social.interfaces;

import android.support.v4.view.ViewPager;

import org.jetbrains.annotations.Nullable;

public interface OnSocialFragmentChangeListener {

    /**
     *
     * @param showTab 是否显示tab
     * @param tabLayout  tabLayout
     */
    void showTabInActivity(boolean showTab, ViewPager tabLayout);

    void viewPagerInitialized(@Nullable ViewPager viewPager);

    void onPageSelected(int position);
}
