/*
 * Shows a full-screen WebView that loads the top-up page address held in a string resource.
 */
package com.android.lesdo.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.android.lesdo.R;

/**
 * The web top-up page (builds outside the Play store).
 */
public class CoinPayCentralWebActivity extends AppCompatActivity {

    public static Intent getLaunchIntent(Activity activity) {
        return new Intent(activity, CoinPayCentralWebActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is created in code as the whole content view, with default settings and no
        // layout file.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.coin_pay_web_url));
    }
}
