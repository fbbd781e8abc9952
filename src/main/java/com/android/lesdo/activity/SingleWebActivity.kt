package com.android.lesdo.activity

/** A web page opened from a banner or a link in a list; address in extra "url". */
class SingleWebActivity : BaseWebViewActivity()
