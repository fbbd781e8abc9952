package com.android.lesdo.callback;

/**
 * Told the position that became current.
 */
public interface PositionCallback {
    void onPositionChanged(int position);
}
