package com.android.lesdo.callback;

/** Told the first visible position of a list after it scrolled. */
public interface ScrollListener {

    void onScrollCallBack(int firstVisiblePosition);
}
