package com.android.lesdo.live.model

import com.android.lesdo.response.BaseResponse

/**
 * The treasures the user has received.
 */
class ReceivingRecordsInfo(val getTreasureRecordList: List<GetTreasureRecordListBean>) : BaseResponse() {
    class GetTreasureRecordListBean(val desc: String, val getTime: Long)
}
