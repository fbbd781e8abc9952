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
import com.android.lesdo.util.ShareManager;
import com.android.lesdo.util.UriRouter;
import com.android.lesdo.view.VideoEnabledWebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Web page opened from the app (activity pages, the live room's activity icon, charge pages):
 * links to lesdo:// open app screens, the page's video can go full screen, the page can be
 * shared. The listeners are the top-level classes StaticWebActivity$1..$3.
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
        url = UriRouter.appendUserParams(String.valueOf(getIntent().getStringExtra("url")));
        String liveUserId = getIntent().getStringExtra(UriRouter.LIVE_USER_ID_PARAM);
        if (!TextUtils.isEmpty(liveUserId)) {
            url = UriRouter.appendParam(url, UriRouter.LIVE_USER_ID_PARAM, liveUserId);
        }
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        chromeClient = new VideoEnabledWebChromeClient(findViewById(R.id.web_main),
                (ViewGroup) findViewById(R.id.web_video_layout));
        chromeClient.setOnToggledFullscreen(new StaticWebActivity$1(this));
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new StaticWebActivity$2(this));
        View share = findViewById(R.id.title_right_btn);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new StaticWebActivity$3(this));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.app_name);
        webView.loadUrl(url);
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
        ShareManager.getInstance().showSharePopupDefault(this, webView, shareInfo, BaseWebViewActivity.shareToasts(this));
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
