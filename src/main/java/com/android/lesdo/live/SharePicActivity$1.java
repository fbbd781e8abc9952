package com.android.lesdo.live;

import rx.functions.Action1;
import rx.observables.GroupedObservable;

/**
 * Hands each grouped stream, keyed and valued by Integer, to the activity's optionObservable.
 */
class SharePicActivity$1 implements Action1<GroupedObservable<Integer, Integer>> {
    final SharePicActivity activity;

    SharePicActivity$1(SharePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(GroupedObservable<Integer, Integer> integerIntegerGroupedObservable) {
        this.activity.optionObservable(integerIntegerGroupedObservable);
    }
}
