package com.android.lesdo.activity

import android.os.Bundle
import android.view.View
import com.android.lesdo.R
import com.android.lesdo.callback.ServerConfig

/**
 * A web page in the app: the web page screen (StaticWebActivity) with its address in the intent
 * extra [extraKey]. The share button shows only where a subclass turns sharing on.
 */
open class BaseWebViewActivity : StaticWebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isShare()) {
            findViewById<View>(R.id.title_right_btn)!!.visibility = View.GONE
        }
    }

    protected open fun isShare(): Boolean = false

    companion object {
        /** Intent extra holding the page address. */
        val extraKey = "url"
        /** The live red envelope rules page. */
        val extraValue: String
            get() = ServerConfig.logUrl + "/live/redEnvelopeRule.html"
    }
}
