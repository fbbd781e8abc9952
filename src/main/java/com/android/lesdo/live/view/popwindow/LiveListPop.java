/*
 * Shows a web page for a live room inside a full-screen popup, with the web view area sized from
 * the screen width. init makes a tap on rel_main dismiss the popup and picks a URL resource by
 * build type. It then loads only that URL's path on ServerConfig.logUrl, with the user id and live
 * id appended as a query. Navigations from the page are intercepted and routed by optionUrl.
 * Dismissing clears the web cache but keeps the web view alive, so its page survives between
 * showings.
 */
package com.android.lesdo.live.view.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.lesdo.BuildConfig;
import com.android.lesdo.R;
import com.android.lesdo.callback.ServerConfig;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UriRouter;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.ScreenUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LiveListPop extends PopupWindow {
    private WebView web_live_list;
    private Context mContext;

    private String mLiveId;

    public LiveListPop(Context context,String liveId) {
        mContext = context;
        mLiveId = liveId;
        View view = View.inflate(context, R.layout.pw_live_list, null);
        View viewLayout = view.findViewById(R.id.web_live_list_parent);
        int width = ScreenUtil.getScreenWidth();
        // The height keeps a 375:380 width-to-height ratio plus 15dp. For example, a 1080px-wide
        // screen gives 1080*380/375 = 1094px in integer math, plus 15dp. Multiplying before
        // dividing keeps the integer result from truncating to a single multiple of the width.
        viewLayout.getLayoutParams().height = width * 380 / 375 + CommonHelper.dpToPx(context, 15);
        setContentView(view);
        init(view);
    }

    public void init(View view) {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // The popup is not focusable, so it does not take key input from the activity underneath.
        setFocusable(false);
        view.findViewById(R.id.rel_main).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        web_live_list = (WebView) view.findViewById(R.id.web_live_list);
        web_live_list.setWebChromeClient(new WebChromeClient() {

        });
        initWebViewCache(web_live_list);
        web_live_list.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                web_live_list.loadUrl(url);
                return false;
            }

        });
        web_live_list.setWebChromeClient(new WebChromeClient() {

        });
        web_live_list.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logInfo(url);
                optionUrl(url);
                // Returning true keeps the web view from loading the URL itself. optionUrl loads
                // http(s) URLs in place and routes everything else.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
        });
        String liveUrl = "";
        // BUILD_TYPE is compared ignoring case. grayRelease and debug each pick their own URL
        // resource, and any other build type uses the default one.
        if(BuildConfig.BUILD_TYPE.equalsIgnoreCase("grayRelease")){
            liveUrl = mContext.getString(R.string.statistics_angellist_url_huidu);
        }else if(BuildConfig.BUILD_TYPE.equalsIgnoreCase("debug")){
            liveUrl = mContext.getString(R.string.statistics_angellist_url_test);
        }else{
            liveUrl = mContext.getString(R.string.statistics_angellist_url);
        }
        // The query starts with "?", so the configured URLs must not already contain one. The page
        // is the URL's path on the app's web host.
        web_live_list.loadUrl(ServerConfig.logUrl + Uri.parse(liveUrl).getPath() + "?userId=" + UserSession.getInstance(null).userId +
                "&liveUserId=" + mLiveId);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only the cache is cleared. The web view is not destroyed, so the popup can be
                // shown again with its page still loaded.
                web_live_list.clearCache(true);
            }
        });
    }

    /**
     * Every lesdo or lesdoweb URL goes to UriRouter.handleJump whatever its path, and the popup
     * stays open. http(s) URLs load in place, other schemes go out as ACTION_VIEW, and any
     * exception is only logged.
     */
    private void optionUrl(String url) {
        try {
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            if (TextUtils.equals(scheme, "lesdo") || TextUtils.equals(scheme, "lesdoweb")) {
                Intent intent = UriRouter.handleJump(mContext, uri);
                mContext.startActivity(intent);
            } else {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    web_live_list.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        }
    }

    private void initWebViewCache(WebView webView) {
        // Uses the default HTTP cache policy, with DOM storage, database, app cache and JavaScript
        // enabled.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

}
