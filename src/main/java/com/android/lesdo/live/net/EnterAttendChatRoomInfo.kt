package com.android.lesdo.live.net

import com.android.lesdo.response.BaseResponse

/**
 * Entering a counsellor's secret-chat room: the counsellor, the rooms and streams, and the pay page.
 */
class EnterAttendChatRoomInfo(
    val liveUserId: String,
    val liveUserName: String?,
    val headPicIdMD5: String?,
    val coverPicMD5: String?,
    val userLiveLevel: Int,
    val isFocus: Int,
    val remindContent: String?,
    val payUrl: String?,
    var connLiveRoomId: String,
    val zegoLiveId: String,
    val zegoLiveStreamId: String,
    val liveRoomId: String,
    val tvType: Int
) : BaseResponse()
