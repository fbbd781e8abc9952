package com.android.lesdo.adapter.provider

/**
 * The heading of the counsellor row; url is the "more" page.
 */
data class ListenerTitle(val title: String, val description: String, val url: String)
