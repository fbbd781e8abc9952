package com.android.lesdo.domain.card.friend

import com.android.lesdo.domain.user.RecommendUser

/**
 * The "people you may follow" row of the friends' moments feed.
 */
class MomentRemUser(val recommendUser: List<RecommendUser>) {

    override fun toString(): String {
        return "MomentRemUser(recommendUser=$recommendUser)"
    }
}
