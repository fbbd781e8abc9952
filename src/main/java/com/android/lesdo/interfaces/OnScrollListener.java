package com.android.lesdo.interfaces;

/**
 * Told the first visible position of a list after a scroll.
 */
public interface OnScrollListener {
    void onScrollCallBack(int firstVisiblePosition);
}
