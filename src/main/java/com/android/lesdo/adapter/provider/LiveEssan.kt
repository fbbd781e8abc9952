package com.android.lesdo.adapter.provider

import com.android.lesdo.domain.newcard.CommunityInfo

/**
 * The pager of VIP lives on the essence page.
 */
class LiveEssan(val list: List<CommunityInfo.VipLiveListBean>) {

    override fun toString(): String {
        return "LiveEssan(list=$list)"
    }
}
