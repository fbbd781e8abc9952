/*
 * Response listing openable treasures; both the list and each prizeUrl are nullable, so readers
 * must check both.
 */
package com.android.lesdo.live.model

import com.android.lesdo.response.BaseResponse

/**
 * The treasures the user can open (宝箱).
 */
class FindCanGetTreasureInfo(val treasures: List<TreasuresBean>?) : BaseResponse() {
    class TreasuresBean(
        val treasureId: Int,
        val treasureMD5: String,
        val treasureName: String,
        val prizeUrl: String?,
        val treasureStatus: Int
    )
}
