package com.android.lesdo.adapter.provider

/**
 * A section heading row of a MultiType list.
 */
data class SectionTitle(val title: String)
