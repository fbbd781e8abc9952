package com.android.lesdo.live;

import rx.Observable;
import rx.functions.Func1;

class SharePicActivity$3 implements Func1<Void, Observable<Integer>> {
    final SharePicActivity activity;

    SharePicActivity$3(SharePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Integer> call(Void aVoid) {
        // Ignores its input and emits 0 through 999, a thousand values in all.
        return Observable.range(0, 1000);
    }
}
