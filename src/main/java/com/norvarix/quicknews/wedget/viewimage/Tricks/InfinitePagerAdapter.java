/*
 * Wraps another adapter and reports many times its page count. It maps each pager position back to
 * a real page by modulo, so a pager can keep scrolling well past the real last page. Creating,
 * destroying and matching views are all delegated to the wrapped adapter.
 */
package com.norvarix.quicknews.wedget.viewimage.Tricks;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * Repeats the pages of another adapter so a pager can keep scrolling in a loop.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public PagerAdapter getRealAdapter() {
        return adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public int getCount() {
        // With 4 real pages the pager sees 800 positions. With zero real pages it reports 0, so
        // instantiateItem and destroyItem never reach the modulo with a zero divisor.
        return getRealCount() == 0 ? 0 : getRealCount() * 200;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 5 with 4 real pages asks the real adapter for page 1. Every position that is
        // congruent modulo the real count maps to that same real page.
        return adapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same modulo mapping as instantiateItem is used, so the real adapter is told to
        // destroy the page it created for this position.
        adapter.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
