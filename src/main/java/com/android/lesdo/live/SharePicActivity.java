/*
 * Feeds every tap on the share picture into one Rx chain. Each click becomes the numbers 0 to 999,
 * which are split by remainder mod 2 into at most two groups. The two groups are shared by all
 * taps. Each group's size is logged once that group completes.
 */
package com.android.lesdo.live;

import android.app.Activity;
import android.os.Bundle;

import com.android.lesdo.R;
import com.android.lesdo.util.LogUtil;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.GroupedObservable;

/**
 * The share picture screen: each tap on the picture runs 0..999 through a parity grouping
 * (TapToRangeFunc, ParityKeyFunc) and hands every group to optionObservable (GroupCountAction).
 */
public class SharePicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_pic);
        // The subscription is not stored, and the chain lives as long as the click source does.
        RxView.clicks(findViewById(R.id.iv_share_pic))
                .flatMap(new TapToRangeFunc(this))
                .groupBy(new ParityKeyFunc(this))
                .subscribe(new GroupCountAction(this));
    }

    void optionObservable(GroupedObservable<Integer, Integer> group) {
        // count() emits only when the group completes, so the log line reports every element
        // routed to that key up to then.
        group.count().subscribe(count -> LogUtil.d("group " + group.getKey() + ": " + count));
    }

    static class GroupCountAction implements Action1<GroupedObservable<Integer, Integer>> {
        final SharePicActivity activity;

        GroupCountAction(SharePicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(GroupedObservable<Integer, Integer> integerIntegerGroupedObservable) {
            this.activity.optionObservable(integerIntegerGroupedObservable);
        }
    }

    static class ParityKeyFunc implements Func1<Integer, Integer> {
        final SharePicActivity activity;

        ParityKeyFunc(SharePicActivity activity) {
            this.activity = activity;
        }

        @Override
        public Integer call(Integer n) {
            // For 0..999 this gives key 0 to the 500 even numbers and key 1 to the 500 odd ones.
            return n.intValue() % 2;
        }
    }

    static class TapToRangeFunc implements Func1<Void, Observable<Integer>> {
        final SharePicActivity activity;

        TapToRangeFunc(SharePicActivity activity) {
            this.activity = activity;
        }

        @Override
        public Observable<Integer> call(Void aVoid) {
            // Emits 1000 values per tap, 0 through 999.
            return Observable.range(0, 1000);
        }
    }
}
