/*
 * Wheel text adapter that reports zero items and returns null for every item view and text, so a
 * wheel bound to it has nothing to show. Its constructor is protected, so it can be created only
 * by subclasses or classes in this package.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public class PickLocationAdapter extends AbstractWheelTextAdapter {

    protected PickLocationAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    @Override
    public int getItemsCount() {
        return 0;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return null;
    }

    @Override
    protected CharSequence getItemText(int i) {
        return null;
    }
}
