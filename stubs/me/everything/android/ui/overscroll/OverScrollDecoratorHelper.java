// Stand-in for overscroll-decor (me.everything.android.ui.overscroll; the served build is AndroidX-only): the
// bounce effect is cosmetic, so the views only get the platform's own edge effect.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;

public class OverScrollDecoratorHelper {
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public static void setUpOverScroll(HorizontalScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
