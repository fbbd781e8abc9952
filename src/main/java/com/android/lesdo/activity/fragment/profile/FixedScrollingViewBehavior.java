/*
 * Measures a scrolling view placed under an AppBarLayout in a CoordinatorLayout. A MATCH_PARENT
 * child whose dependencies include a laid-out AppBarLayout gets an exact height. That height is
 * the parent height minus the bar's measured height, plus the smaller of the bar's scroll range
 * and the height not yet used. In every other case it returns false, which hands measuring back to
 * CoordinatorLayout.
 */
package com.android.lesdo.activity.fragment.profile;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class FixedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public FixedScrollingViewBehavior() {
        super();
    }

    public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        boolean s;
        if (child.getLayoutParams().height == CoordinatorLayout.LayoutParams.MATCH_PARENT) {
            List<View> dependencies = parent.getDependencies(child);
            if (!dependencies.isEmpty()) {
                AppBarLayout appBar = findFirstAppBarLayout(dependencies);
                if (appBar != null && ViewCompat.isLaidOut(appBar)) {
                    // Propagates fitsSystemWindows so the child handles insets the same way as the
                    // bar.
                    if (ViewCompat.getFitsSystemWindows(appBar)) {
                        ViewCompat.setFitsSystemWindows(child, true);
                    }
                    // Example: a parent of 1000 and a bar measured at 300 with a scroll range of
                    // 200, with heightUsed 0, gives min(200, 1000) + 700 = 900. That is the space
                    // left when the bar is fully collapsed.
                    int availableHeight = appBar.getTotalScrollRange();
                    int baseHeight = parent.getHeight() - appBar.getMeasuredHeight();
                    int scrollHeight = parent.getHeight() - heightUsed;

                    parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                            View.MeasureSpec.makeMeasureSpec(Math.min(availableHeight, scrollHeight) + baseHeight,
                                    View.MeasureSpec.EXACTLY), heightUsed);
                    // Returning true tells CoordinatorLayout the child is already measured.
                    s = true;
                    return s;
                }
            }
        }

        s = false;
        return s;
    }

    /**
     * A linear scan that returns the first AppBarLayout in dependency order, or null if there is
     * none.
     */
    private static AppBarLayout findFirstAppBarLayout(List<View> views) {
        int i = 0;

        for (int z = views.size(); i < z; ++i) {
            View view = views.get(i);
            if (AppBarLayout.class.isInstance(view)) {
                return (AppBarLayout) view;
            }
        }

        return null;
    }

}
