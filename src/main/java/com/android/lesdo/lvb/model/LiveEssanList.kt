package com.android.lesdo.lvb.model

import com.android.lesdo.domain.newcard.CommunityInfo

/**
 * The pager row of recommended lives at the top of a live list.
 */
class LiveEssanList(val list: List<CommunityInfo.VipLiveListBean>) {

    override fun toString(): String {
        return "LiveEssanList(list=$list)"
    }
}
