package com.android.lesdo.callback;

/**
 * Told the value the user picked.
 */
public interface IntValueCallback {
    void onValueSelected(int value);
}
