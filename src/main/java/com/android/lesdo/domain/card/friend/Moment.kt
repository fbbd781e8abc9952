package com.android.lesdo.domain.card.friend

/**
 * One item of the friends' moments feed; type tells a post (MomentCardViewProvider) from a live
 * room (MomentLiveViewProvider).
 */
class Moment(val type: Int, val data: MomentBody?) {

    override fun toString(): String {
        return "Moment(type=$type, data=$data)"
    }
}
