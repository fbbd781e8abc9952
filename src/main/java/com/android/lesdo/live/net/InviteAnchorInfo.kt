package com.android.lesdo.live.net

/**
 * An anchor in the PK / co-streaming invite list; posted on the RxBus when invited.
 */
class InviteAnchorInfo(
    val userId: String,
    val userName: String?,
    val userHeadMD5: String?,
    val liveType: Int,      // 1 视频 2 语音
    val isLive: Int,
    val uLiveLevel: Int,
    val connStatus: Int,
    val isInvite: Int,
    val status: Int,
    var pk: Int
)
