package com.android.lesdo.activity

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.callback.ServerConfig
import com.android.lesdo.util.DialogHelper
import com.android.lesdo.util.ShareManager
import com.android.lesdo.util.UriRouter
import com.android.lesdo.view.VideoEnabledWebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * A web page in the app. The address comes from the intent extra [extraKey]; lesdo:// links open
 * the app screen they name, lesdoweb:///close closes the page. Subclasses may turn sharing on.
 */
open class BaseWebViewActivity : BaseActivity() {

    protected lateinit var webView: WebView
    private lateinit var chromeClient: VideoEnabledWebChromeClient
    protected var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        url = UriRouter.appendUserParams(getPageUrl())
        webView = findViewById<View>(R.id.web_view) as WebView
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        chromeClient = VideoEnabledWebChromeClient(findViewById<View>(R.id.web_main), findViewById<View>(R.id.web_video_layout) as ViewGroup)
        webView.webChromeClient = chromeClient
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, link: String): Boolean {
                optionUrl(link)
                return true
            }
        }
        (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.app_name)
        if (isShare()) {
            val share = findViewById<View>(R.id.title_right_btn)!!
            share.visibility = View.VISIBLE
            share.setOnClickListener {
                val info = ShareManager.createShareInfo(webView.title, url, url, null)
                ShareManager.getInstance().showSharePopupDefault(this, webView, info, shareToasts(this))
            }
        }
        webView.loadUrl(url)
    }

    /** The page to open. */
    protected open fun getPageUrl(): String = intent.getStringExtra(extraKey) ?: ""

    protected open fun isShare(): Boolean = false

    fun optionUrl(link: String) {
        val uri = Uri.parse(link)
        if (UriRouter.SCHEME_APP == uri.scheme) {
            val intent = UriRouter.handleJump(this, uri)
            if (intent.component != null) {
                startActivity(intent)
            }
        } else if (UriRouter.SCHEME_WEB == uri.scheme && UriRouter.PATH_CLOSE == uri.path) {
            finish()
        } else {
            url = link
            webView.loadUrl(link)
        }
    }

    override fun onBackPressed() {
        if (chromeClient.onBackPressed()) return
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        /** Reports a share's result (ShareManager calls back on every result). */
        @JvmStatic
        fun shareToasts(activity: Activity): ShareManager.ShareCallback = object : ShareManager.ShareCallback {
            override fun onSucess() = DialogHelper.showLongToast(activity.applicationContext, activity.getString(R.string.share_succeeded))
            override fun onError() {}
            override fun onCancel() = DialogHelper.showLongToast(activity.applicationContext, activity.getString(R.string.share_cancel))
        }

        /** Intent extra holding the page address. */
        val extraKey = "url"
        /** The live red envelope rules page. */
        val extraValue: String
            get() = ServerConfig.logUrl + "/live/redEnvelopeRule.html"
    }
}
