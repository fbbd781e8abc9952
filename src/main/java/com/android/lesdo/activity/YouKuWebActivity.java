package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.lesdo.R;
import com.android.lesdo.view.VideoEnabledWebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Plays a video page (Youku player, or any video link) in the web page screen; the video can go
 * full screen, and the page can be shared.
 */
public class YouKuWebActivity extends StaticWebActivity {

    private static final String YOUKU_PLAYER = "https://player.youku.com/embed/";

    /** videoUrl is a page address, or a bare Youku video id. */
    public static void startYouKuWebActivity(Context context, String videoUrl) {
        Intent intent = new Intent(context, YouKuWebActivity.class);
        intent.putExtra("url", videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected String pageUrl() {
        String page = getIntent().getStringExtra("url");
        return page != null && !page.startsWith("http") ? YOUKU_PLAYER + page : page;
    }

    @Override
    protected int titleRes() {
        return R.string.web_video_title;
    }

    @Override
    protected VideoEnabledWebChromeClient.ToggledFullscreenCallback fullscreenCallback() {
        return new FullscreenToggleCallback(this);
    }

    @Override
    protected WebViewClient webViewClient() {
        return new YouKuWebViewClient(this);
    }

    @Override
    protected View.OnClickListener shareListener() {
        return new ShareClickListener(this);
    }
}
