/*
 * Receives GiftInfo items from an RxJava stream, holding the Context and EnterLiveInfo given at
 * construction and a LiveGiftWebPop supplied later through setPopWindow; completion and errors are
 * ignored.
 */
package com.android.lesdo.live.subscriber;

import android.content.Context;

import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.model.GiftInfo;
import com.android.lesdo.live.view.popwindow.LiveGiftWebPop;

import rx.Subscriber;

public class GiftWebSub extends Subscriber<GiftInfo> {
    private Context mContext;
    private LiveGiftWebPop giftWeb;
    private EnterLiveInfo mEnterLiveInfo;

    public GiftWebSub(Context context, EnterLiveInfo enterLiveInfo) {
        mContext = context;
        mEnterLiveInfo = enterLiveInfo;
    }

    /**
     * Until this is called giftWeb stays null, and onNext's check fails for every item.
     */
    public void setPopWindow(LiveGiftWebPop pop) {
        giftWeb = pop;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(GiftInfo giftInfo) {
        if (giftWeb != null && !giftWeb.isShowing()) {
        }
    }
}
