/*
 * Styles tab titles on each tab change. Every title in tabsContainer is marked selected or not,
 * and unselected titles get R.color.title. The selected title gets tab_light_red for tab 0 or
 * top_category_bar_background_day otherwise, with the indicator colored to match. Text size is
 * left as it is and layoutId is not read.
 */
package com.android.lesdo.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.wedget.tabstrip.PagerSlidingTabStrip;

public class SocialTabLayoutInActivity extends PagerSlidingTabStrip{
    public SocialTabLayoutInActivity(Context context) {
        super(context);
    }

    public SocialTabLayoutInActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialTabLayoutInActivity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onTabChanged(int position, int layoutId) {
        // An out-of-range position gives null, so no title matches and all are styled as
        // unselected.
        View tabCurrent = tabsContainer.getChildAt(position);
        int tabCount = tabsContainer.getChildCount();
        for (int i=0;i<tabCount;i++){
            // A child that is not a TextView throws ClassCastException here.
            TextView tvTabTitle = (TextView) tabsContainer.getChildAt(i);
            if (tvTabTitle!=tabCurrent){
                tvTabTitle.setSelected(false);
                tvTabTitle.setTextColor(getResources().getColor(R.color.title));
            }else {
                tvTabTitle.setSelected(true);
                // Either branch below replaces this color at once, so the position check alone
                // decides the final color.
                tvTabTitle.setTextColor(getResources().getColor(R.color.top_category_bar_background_day));
                if (position==0){
                    tvTabTitle.setTextColor(getResources().getColor(R.color.tab_light_red));
                    setIndicatorColorResource(R.color.tab_light_red);
                }else {
                    tvTabTitle.setTextColor(getResources().getColor(R.color.top_category_bar_background_day));
                    setIndicatorColorResource(R.color.top_category_bar_background_day);
                }
            }
        }

    }
}
