package com.android.lesdo.live;

import android.graphics.Bitmap;
import android.view.View;

import com.android.lesdo.util.LogUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Image load callback that stores the loaded bitmap on the fragment.
 */
class StartLiveFragment$1 implements ImageLoadingListener {
    final StartLiveFragment fragment;

    StartLiveFragment$1(StartLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        LogUtil.log("onLoadingStarted" + s, new Object[0]);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        LogUtil.log("onLoadingFailed", new Object[0]);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap == null) {
            LogUtil.log("BITMAP IS NULL", new Object[0]);
        }
        // Stored even when null, replacing any earlier bitmap. Failure and cancellation leave the
        // field unchanged.
        this.fragment.userPid = bitmap;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        LogUtil.log("onLoadingCancelled", new Object[0]);
    }
}
