/*
 * WebViewClient for the com.tencent.smtt WebView that logs each navigation URL and hands it to the
 * activity's optionUrl. It returns true, so the WebView never loads the URL itself.
 */
package com.android.lesdo.activity;

import android.graphics.Bitmap;

import com.android.lesdo.util.LogUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class YouKuWebViewClient extends WebViewClient {
    final YouKuWebActivity activity;

    YouKuWebViewClient(YouKuWebActivity activity) {
        this.activity = activity;
    }

    /**
     * Page-start events are deliberately ignored.
     */
    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.log(url);
        activity.optionUrl(url);
        // True tells the WebView the URL was handled elsewhere.
        return true;
    }
}
