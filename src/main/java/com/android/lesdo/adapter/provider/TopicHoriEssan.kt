package com.android.lesdo.adapter.provider

import com.android.lesdo.domain.newcard.CommunityInfo

/**
 * The strip of more hot topics.
 */
class TopicHoriEssan(val topics: List<CommunityInfo.TopicItem>)
