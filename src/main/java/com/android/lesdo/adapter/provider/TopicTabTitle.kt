package com.android.lesdo.adapter.provider

/**
 * The heading of the recommended topic's posts; id is the topic id, desc its "#name#".
 */
data class TopicTabTitle(val title: String, val id: String, val desc: String)
