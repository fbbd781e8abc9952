package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/** WebView with JavaScript on, for pages whose videos play through VideoEnabledWebChromeClient. */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        this(context, null);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
