package com.android.lesdo.activity

/** A plain web page (rules and help pages), address in [BaseWebViewActivity.extraKey]. */
class SimpleWebActivity : BaseWebViewActivity()
