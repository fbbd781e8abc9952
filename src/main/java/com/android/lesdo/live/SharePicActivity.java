package com.android.lesdo.live;

import android.app.Activity;
import android.os.Bundle;

import com.android.lesdo.R;
import com.android.lesdo.util.LogUtil;
import com.jakewharton.rxbinding.view.RxView;

import rx.observables.GroupedObservable;

/**
 * The share picture screen: each tap on the picture runs 0..999 through a parity grouping
 * (SharePicActivity$3, $2) and hands every group to optionObservable (SharePicActivity$1).
 */
public class SharePicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_pic);
        RxView.clicks(findViewById(R.id.iv_share_pic))
                .flatMap(new SharePicActivity$3(this))
                .groupBy(new SharePicActivity$2(this))
                .subscribe(new SharePicActivity$1(this));
    }

    void optionObservable(GroupedObservable<Integer, Integer> group) {
        group.count().subscribe(count -> LogUtil.d("group " + group.getKey() + ": " + count));
    }
}
