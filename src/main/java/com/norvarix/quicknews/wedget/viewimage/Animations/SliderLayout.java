/*
 * A frame holding a pager of sliders and a dot indicator at the bottom. The sliders list feeds
 * SliderAdapter, which is wrapped for the pager; every change to the list is followed by notifying
 * the adapters and updating the indicator count. The cycle runnable moves the pager one item and
 * reposts itself every period until it is removed. A touch down pauses it; a lift or cancel
 * restarts it after one period only when autoRecover is set, and detaching from the window removes
 * any pending cycle.
 */
package com.norvarix.quicknews.wedget.viewimage.Animations;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvarix.quicknews.wedget.viewimage.Indicators.PagerIndicator;
import com.norvarix.quicknews.wedget.viewimage.Tricks.InfinitePagerAdapter;
import com.norvarix.quicknews.wedget.viewimage.Tricks.InfiniteViewPager;
import com.norvarix.quicknews.wedget.viewimage.slider.BaseSlider;

import java.util.ArrayList;

/**
 * A looping pager of sliders with a dot indicator. After startAutoCycle it moves to the next
 * slider every period; a touch pauses it, and with autoRecover it goes on after the touch.
 */
public class SliderLayout extends FrameLayout {

    /**
     * Only one value, and setPresetTransformer ignores its argument.
     */
    public enum Transformer {
        Default
    }

    /**
     * Only one value; setPresetIndicator only makes the indicator visible.
     */
    public enum PresetIndicators {
        Center_Bottom
    }

    private final ArrayList<BaseSlider> sliders = new ArrayList<BaseSlider>();
    private final SliderAdapter sliderAdapter = new SliderAdapter();
    private final InfiniteViewPager viewPager;
    private final PagerIndicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long period;
    private boolean cycling;
    private boolean autoRecover;

    /**
     * Reposts itself, so once started it runs every period until removeCallbacks stops it.
     */
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            viewPager.nextItem();
            handler.postDelayed(this, period);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new InfiniteViewPager(context);
        viewPager.setAdapter(new InfinitePagerAdapter(sliderAdapter));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The bottom margin is 8 dp turned into pixels; e.g. density 2.0 gives 16 px.
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The guard avoids a division by zero when there are no sliders; e.g. 3 sliders
                // and pager position 7 mark dot 1.
                if (!sliders.isEmpty()) {
                    indicator.setCurrent(position % sliders.size());
                }
            }
        });
    }

    public void addSlider(BaseSlider slider) {
        sliders.add(slider);
        sliderAdapter.notifyDataSetChanged();
        // Both the inner adapter and the wrapping adapter are notified, so the pager sees the new
        // count.
        viewPager.getAdapter().notifyDataSetChanged();
        indicator.setCount(sliders.size());
    }

    public int getSliderCount() {
        return sliders.size();
    }

    public void removeAllSliders() {
        // The adapter is detached before the list is cleared, and a fresh wrapper is set
        // afterwards.
        viewPager.setAdapter(null);
        sliders.clear();
        sliderAdapter.notifyDataSetChanged();
        viewPager.setAdapter(new InfinitePagerAdapter(sliderAdapter));
        indicator.setCount(0);
    }

    public void setPresetTransformer(Transformer transformer) {
        viewPager.setPageTransformer(false, null);
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        indicator.setVisibility(VISIBLE);
    }

    public void startAutoCycle(long delay, long period, boolean autoRecover) {
        this.period = period;
        this.autoRecover = autoRecover;
        // Pending cycles are removed first, so repeated calls never stack runnables; the first
        // move comes after delay, later ones every period.
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, delay);
        cycling = true;
    }

    public void stopAutoCycle() {
        handler.removeCallbacks(cycle);
        cycling = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The touch event is passed on to super unchanged, so pausing never takes the touch away
        // from the pager.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && cycling) {
            handler.removeCallbacks(cycle);
        } else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
                && cycling && autoRecover) {
            // Restarts with a full period; without autoRecover the cycle stays paused although
            // cycling is still true.
            handler.removeCallbacks(cycle);
            handler.postDelayed(cycle, period);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable; the cycling flag keeps its value.
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private class SliderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, which instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).createView();
            // addView throws for a child that already has a parent, so the view is detached from
            // its old parent first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
