/*
 * Shows a string array on a spinner wheel as plain text in the default typeface at size 20.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.graphics.Typeface;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

/**
 * The simple Array wheel adapter
 */
public class PickWheelAdapter extends AbstractWheelTextAdapter {

    private static final String tag = "PickWheelAdapter";

    // items
    private String[] items;


    public PickWheelAdapter(Context context) {
        super(context);
        setTextTypeface(Typeface.DEFAULT);
        setTextSize(20);
    }

    /**
     * Must be called before the wheel asks for a count, since items starts null. The array is kept
     * as given, and getItemText does no range check on the index.
     */
    public void setItems(final String[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index];
    }

}
