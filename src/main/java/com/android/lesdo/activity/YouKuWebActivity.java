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
 * Plays a video page (Youku player, or any video link) in a WebView; the video can go full
 * screen, and the page can be shared.
 */
public class YouKuWebActivity extends BaseActivity {

    private static final String YOUKU_PLAYER = "https://player.youku.com/embed/";

    String url;
    private WebView webView;
    private VideoEnabledWebChromeClient chromeClient;
    private ShareManager.ShareInfo2 shareInfo;

    /** videoUrl is a page address, or a bare Youku video id. */
    public static void startYouKuWebActivity(Context context, String videoUrl) {
        Intent intent = new Intent(context, YouKuWebActivity.class);
        intent.putExtra("url", videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("url");
        if (url != null && !url.startsWith("http")) {
            url = YOUKU_PLAYER + url;
        }
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        chromeClient = new VideoEnabledWebChromeClient(findViewById(R.id.web_main),
                (ViewGroup) findViewById(R.id.web_video_layout));
        chromeClient.setOnToggledFullscreen(new FullscreenToggleCallback(this));
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new YouKuWebViewClient(this));
        View share = findViewById(R.id.title_right_btn);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new ShareClickListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.web_video_title);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** lesdo:// links open the app screen they name; other links load in the page. */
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
