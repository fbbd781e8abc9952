/*
 * Response listing expired treasures, each with a description text and a Long expiry time.
 */
package com.android.lesdo.live.model

import com.android.lesdo.response.BaseResponse

/**
 * Treasure items that expired unclaimed.
 */
class ExpiredTreasureInfo(val expireTreasureList: List<ExpireTreasureListBean>) : BaseResponse() {
    class ExpireTreasureListBean(val desc: String, val exPireTime: Long)
}
