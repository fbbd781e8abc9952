package com.android.lesdo.adapter;

import android.content.Context;
import android.graphics.Typeface;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.android.lesdo.R;

/**
 * Numeric Wheel adapter.
 */
public class PickBodyWheelAdapter extends NumericWheelAdapter {

    /**
     * Kept beside the superclass copies so getItemText can compute values itself.
     */
    private final int startValue;
    private final int endValue;
    private final String formatString;
    private final int unitType;

    /**
     * Constructor
     *
     * @param context     the current context
     * @param startValue  the wheel min value
     * @param endValue    the wheel max value
     * @param format      the format string
     * @param unitType    selects the unit appended to each item
     */
    public PickBodyWheelAdapter(Context context, int startValue, int endValue, String format,
                                int unitType) {
        super(context, startValue, endValue, format);

        this.startValue = startValue;
        this.endValue = endValue;
        this.formatString = format;
        this.unitType = unitType;
        setTextTypeface(Typeface.DEFAULT);
        setTextSize(20);
        setTextColor(context.getResources().getColor(R.color.wheel_not_pick));
    }

    /**
     * Index 0 maps to startValue. For example, with startValue 140 and index 25 the value is 165,
     * and unitType 23 gives "165cm". An out-of-range index or a unitType outside 20..24 yields
     * null. Types 20, 21 and 22 append 年, 月 and 日, with or without a format string.
     */
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = this.startValue + index;
            switch (unitType) {
                case 20:
                    return this.formatString != null ? String.format(this.formatString, value) + "年" : Integer.toString(value) + "年";
                case 21:
                    return this.formatString != null ? String.format(this.formatString, value) + "月" : Integer.toString(value) + "月";
                case 22:
                    return this.formatString != null ? String.format(this.formatString, value) + "日" : Integer.toString(value) + "日";
                case 23:
                    return this.formatString != null ? String.format(this.formatString, value) + "cm" : Integer.toString(value) + "cm";
                case 24:
                    return this.formatString != null ? String.format(this.formatString, value) + "kg" : Integer.toString(value) + "kg";
                default:
                    break;
            }

        }
        return null;
    }
}
