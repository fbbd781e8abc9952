/*
 * Opens the "url" extra, with user parameters added by UriRouter, in a WebView that has JavaScript
 * and DOM storage turned on. Protected hook methods supply the page address, the title and each
 * listener, so a subclass can replace any of them. AppLinkWebViewClient routes every link the page
 * follows to optionUrl. optionUrl opens an app screen, closes this page, or loads the link and
 * records it in url, which the share button reads. VideoEnabledWebChromeClient moves video into
 * web_video_layout, and FullscreenWindowCallback sets the window flags to match.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.ShareManager;
import com.android.lesdo.util.UriRouter;
import com.android.lesdo.view.VideoEnabledWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web page opened from the app (activity pages, the live room's activity icon, charge pages):
 * links to lesdo:// open app screens, the page's video can go full screen, the page can be
 * shared. The listeners are the nested classes at the end; YouKuWebActivity
 * shows videos on the same page with its own.
 */
public class StaticWebActivity extends BaseActivity {

    /**
     * The address of the page last loaded through onCreate or optionUrl. It is package-visible
     * because ShareButtonListener reads it directly.
     */
    String url;
    private WebView webView;
    private VideoEnabledWebChromeClient chromeClient;
    /**
     * Stays null until the share button is first clicked; fillShareData then rebuilds it on every
     * click.
     */
    private ShareManager.ShareInfo2 shareInfo;

    public static void startStaticWebActvity(Context context, String url) {
        Intent intent = new Intent(context, StaticWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // pageUrl runs before any WebView setup and may return null or an empty string.
        url = pageUrl();
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The chrome client gets the main content view and the video container; fullscreen video
        // is shown in the container.
        chromeClient = new VideoEnabledWebChromeClient(findViewById(R.id.web_main),
                (ViewGroup) findViewById(R.id.web_video_layout));
        chromeClient.setOnToggledFullscreen(fullscreenCallback());
        webView.setWebChromeClient(chromeClient);
        // The client is set before loadUrl below, so links followed from the first page already go
        // to AppLinkWebViewClient.
        webView.setWebViewClient(webViewClient());
        View share = findViewById(R.id.title_right_btn);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(shareListener());
        ((TextView) findViewById(R.id.tv_title)).setText(titleRes());
        // With no address the WebView stays blank, but the title and the share button are still
        // shown.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** The page to open: the "url" extra with the user's parameters and the live room's user id. */
    protected String pageUrl() {
        String raw = getIntent().getStringExtra("url");
        // A null or empty extra is returned unchanged, and onCreate then skips loading.
        if (TextUtils.isEmpty(raw)) {
            return raw;
        }
        String page = UriRouter.appendUserParams(String.valueOf(raw));
        String liveUserId = getIntent().getStringExtra(UriRouter.LIVE_USER_ID_PARAM);
        // The live room's user id is added only when the extra is present; the same key names both
        // the extra and the URL parameter.
        if (!TextUtils.isEmpty(liveUserId)) {
            page = UriRouter.appendParam(page, UriRouter.LIVE_USER_ID_PARAM, liveUserId);
        }
        return page;
    }

    protected int titleRes() {
        return R.string.app_name;
    }

    protected VideoEnabledWebChromeClient.ToggledFullscreenCallback fullscreenCallback() {
        return new FullscreenWindowCallback(this);
    }

    protected WebViewClient webViewClient() {
        return new AppLinkWebViewClient(this);
    }

    protected View.OnClickListener shareListener() {
        return new ShareButtonListener(this);
    }

    /** lesdo:// links open the app screen they name, lesdoweb:///close closes the page. */
    void optionUrl(String link) {
        Uri uri = Uri.parse(link);
        if (UriRouter.SCHEME_APP.equals(uri.getScheme())) {
            Intent intent = UriRouter.handleJump(this, uri);
            // Only an intent that names a component is started; otherwise the link does nothing
            // and the current page stays.
            if (intent.getComponent() != null) {
                startActivity(intent);
            }
        } else if (UriRouter.SCHEME_WEB.equals(uri.getScheme()) && UriRouter.PATH_CLOSE.equals(uri.getPath())) {
            finish();
        } else {
            // url is updated before loading, so a later share uses this link.
            url = link;
            webView.loadUrl(link);
        }
    }

    void fillShareData(String link) {
        // The title is read from the WebView when share is clicked, and the link fills both of
        // createShareInfo's middle arguments.
        shareInfo = ShareManager.createShareInfo(webView.getTitle(), link, link, null);
    }

    void showSharePopupWindow() {
        ShareManager.getInstance().showSharePopupDefault(this, webView, shareInfo, shareToasts());
    }

    /** Reports a share's result (ShareManager calls back on every result). */
    private ShareManager.ShareCallback shareToasts() {
        return new ShareManager.ShareCallback() {
            @Override
            public void onSucess() {
                DialogHelper.showLongToast(getApplicationContext(), getString(R.string.share_succeeded));
            }

            // A failed share shows no message; only success and cancel show a toast.
            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
                DialogHelper.showLongToast(getApplicationContext(), getString(R.string.share_cancel));
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen video if the chrome client handles it, then steps back
        // through the page history, and closes the screen only when neither applies.
        if (chromeClient.onBackPressed()) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity's views are still in
        // place.
        webView.destroy();
        super.onDestroy();
    }

    static class FullscreenWindowCallback implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {
        final StaticWebActivity activity;

        FullscreenWindowCallback(StaticWebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void toggledFullscreen(boolean fullscreen) {
            WindowManager.LayoutParams attrs;
            if (fullscreen) {
                // The window attributes are read, changed and written back, because changing the
                // flags does nothing until setAttributes is called.
                attrs = this.activity.getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                // KEEP_SCREEN_ON keeps the display awake while the video is full screen.
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                this.activity.getWindow().setAttributes(attrs);
                // setSystemUiVisibility is used only from API 14.
                if (Build.VERSION.SDK_INT >= 14) {
                    this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    return;
                }
                return;
            }
            attrs = this.activity.getWindow().getAttributes();
            // Leaving fullscreen clears the same two flags that entering set.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            this.activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= 14) {
                // SYSTEM_UI_FLAG_VISIBLE clears the flag set on entering fullscreen.
                this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    static class AppLinkWebViewClient extends WebViewClient {
        final StaticWebActivity activity;

        AppLinkWebViewClient(StaticWebActivity activity) {
            this.activity = activity;
        }

        /**
         * Returning true stops the WebView loading any link itself; every URL goes to optionUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link the page follows is logged before it is routed.
            LogUtil.log(url, new Object[0]);
            this.activity.optionUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        }
    }

    @NBSInstrumented
    static class ShareButtonListener implements View.OnClickListener {
        final StaticWebActivity activity;

        ShareButtonListener(StaticWebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Share data is filled from the current url before the popup shows, so the popup reflects
            // this page.
            this.activity.fillShareData(this.activity.url);
            this.activity.showSharePopupWindow();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
