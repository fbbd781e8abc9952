package com.android.lesdo.live;

import rx.functions.Func1;

class SharePicActivity$2 implements Func1<Integer, Integer> {
    final SharePicActivity activity;

    SharePicActivity$2(SharePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public Integer call(Integer n) {
        // Gives 0 for even and 1 for odd non-negative numbers. A negative odd number gives -1 in
        // Java.
        return n.intValue() % 2;
    }
}
