package com.android.lesdo.activity

/**
 * A web page that may be shared: extras "url", "isShare" (show the share button) and "from"
 * (1 banner, 5 a shared link).
 */
class SingleShareHtmlWebActivity : BaseWebViewActivity() {

    override fun isShare(): Boolean = intent.getBooleanExtra("isShare", false)
}
