/*
 * Result holding recommended users, a moments list and an isShowStartMoments flag; its toString
 * prints only the two lists.
 */
package com.android.lesdo.domain.card.friend

import com.android.lesdo.domain.user.RecommendUser
import com.android.lesdo.live.model.ReusltInfo

class MomentResult(val recommendUser: List<RecommendUser>,
                   val momentsList: List<Moment>, val isShowStartMoments:Int): ReusltInfo() {
    override fun toString(): String {
        return "MomentResult(recommendUser=$recommendUser, momentsList=$momentsList)"
    }
}
