package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.ShareManager;
import com.android.lesdo.util.UriRouter;
import com.android.lesdo.view.VideoEnabledWebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web page opened from the app (activity pages, the live room's activity icon, charge pages):
 * links to lesdo:// open app screens, the page's video can go full screen, the page can be
 * shared. The listeners are the top-level classes StaticWebActivity$1..$3; YouKuWebActivity
 * shows videos on the same page with its own.
 */
public class StaticWebActivity extends BaseActivity {

    String url;
    private WebView webView;
    private VideoEnabledWebChromeClient chromeClient;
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
        url = pageUrl();
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        chromeClient = new VideoEnabledWebChromeClient(findViewById(R.id.web_main),
                (ViewGroup) findViewById(R.id.web_video_layout));
        chromeClient.setOnToggledFullscreen(fullscreenCallback());
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient());
        View share = findViewById(R.id.title_right_btn);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(shareListener());
        ((TextView) findViewById(R.id.tv_title)).setText(titleRes());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** The page to open: the "url" extra with the user's parameters and the live room's user id. */
    protected String pageUrl() {
        String raw = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(raw)) {
            return raw;
        }
        String page = UriRouter.appendUserParams(String.valueOf(raw));
        String liveUserId = getIntent().getStringExtra(UriRouter.LIVE_USER_ID_PARAM);
        if (!TextUtils.isEmpty(liveUserId)) {
            page = UriRouter.appendParam(page, UriRouter.LIVE_USER_ID_PARAM, liveUserId);
        }
        return page;
    }

    protected int titleRes() {
        return R.string.app_name;
    }

    protected VideoEnabledWebChromeClient.ToggledFullscreenCallback fullscreenCallback() {
        return new StaticWebActivity$1(this);
    }

    protected WebViewClient webViewClient() {
        return new StaticWebActivity$2(this);
    }

    protected View.OnClickListener shareListener() {
        return new StaticWebActivity$3(this);
    }

    /** lesdo:// links open the app screen they name, lesdoweb:///close closes the page. */
    void optionUrl(String link) {
        Uri uri = Uri.parse(link);
        if (UriRouter.SCHEME_APP.equals(uri.getScheme())) {
            Intent intent = UriRouter.handleJump(this, uri);
            if (intent.getComponent() != null) {
                startActivity(intent);
            }
        } else if (UriRouter.SCHEME_WEB.equals(uri.getScheme()) && UriRouter.PATH_CLOSE.equals(uri.getPath())) {
            finish();
        } else {
            url = link;
            webView.loadUrl(link);
        }
    }

    void fillShareData(String link) {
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
        webView.destroy();
        super.onDestroy();
    }
}
