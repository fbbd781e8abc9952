/*
 * Restyles the tab titles of a PagerSlidingTabStrip whenever the selected tab changes. Every title
 * is set to 12sp. Unselected titles get a default or caller-supplied color, and the selected one
 * gets one of two highlight colors that also set the indicator color. Each child of tabsContainer
 * is cast to TextView, so any other child view throws ClassCastException.
 */
package com.android.lesdo.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.wedget.tabstrip.PagerSlidingTabStrip;

public class SocialPagerSlidingTabStrip extends PagerSlidingTabStrip{

    public SocialPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public SocialPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onTabChanged(int position, int layoutId) {
        LogUtil.d("position = "+position);
        // An out-of-range position gives null, so no title matches and all are styled as
        // unselected.
        View tabCurrent = tabsContainer.getChildAt(position);
        int tabCount = tabsContainer.getChildCount();
        for (int i=0;i<tabCount;i++){
            TextView tvTabTitle = (TextView) tabsContainer.getChildAt(i);
            if (tvTabTitle!=tabCurrent){
                tvTabTitle.setSelected(false);
                // Both branches use the same 12sp, so selection changes only color and selected
                // state.
                tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                if (layoutId==0){
                    tvTabTitle.setTextColor(getResources().getColor(R.color.title));
                }else {
                    tvTabTitle.setTextColor(getResources().getColor(layoutId));
                }
            }else {
                tvTabTitle.setSelected(true);
                tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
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
