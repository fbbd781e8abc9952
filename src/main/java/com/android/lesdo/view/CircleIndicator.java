/*
 * Draws one dot per real page in a row centred in the view, with the dot for the pager's current
 * page opaque and the rest half-transparent. Redraws come from a page-change listener added in
 * setViewPager and from a data set observer that the adapter's owner must register through
 * getDataSetObserver. When the adapter is a BannerPagerAdapter, the dot count is its real count
 * and the current item is reduced modulo that count, so a looping pager with many repeated
 * positions still shows one dot per banner. Until setViewPager is called, or when there are fewer
 * than two pages, nothing is drawn.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.android.lesdo.global.provider.BannerPagerAdapter;

/**
 * Dots under a pager: one per page (per distinct banner of a looping banner pager), the current
 * one filled.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    /**
     * Nothing here registers this observer; once the owner registers it on the adapter, a data
     * change re-measures and redraws the dots.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    /**
     * Returns 0 with no pager or no adapter, which makes onDraw draw nothing.
     */
    private int realCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        if (viewPager.getAdapter() instanceof BannerPagerAdapter) {
            return ((BannerPagerAdapter) viewPager.getAdapter()).getRealCount();
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = realCount();
        // With zero or one page, no dots are drawn.
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        // Dot centres are 2*radius+gap apart. For example, at density 2 the radius is 6 and the
        // gap 16, so the step is 28; with 3 dots in a 200 px view the start is (200 - 56) / 2 =
        // 72, giving centres at 72, 100 and 128.
        float start = (getWidth() - (count - 1) * (2 * radius + gap)) / 2f;
        // The modulo maps a looping pager position to its dot: item 7 with 3 banners lights dot 1.
        int current = viewPager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(start + i * (2 * radius + gap), getHeight() / 2f, radius, paint);
        }
    }
}
