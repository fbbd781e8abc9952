package com.android.lesdo.activity;

import android.graphics.Bitmap;

import com.android.lesdo.util.LogUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class StaticWebActivity$2 extends WebViewClient {
    final StaticWebActivity activity;

    StaticWebActivity$2(StaticWebActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true stops the WebView loading any link itself; every URL goes to optionUrl.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.log(url, new Object[0]);
        this.activity.optionUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
    }
}
