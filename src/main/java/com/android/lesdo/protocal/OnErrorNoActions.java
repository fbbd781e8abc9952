package com.android.lesdo.protocal;

import com.android.lesdo.util.LogUtil;

import rx.functions.Action1;

/**
 * Default error action of subscribeLD: the failure is only logged.
 */
public class OnErrorNoActions implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        LogUtil.error("request failed: " + throwable);
    }
}
