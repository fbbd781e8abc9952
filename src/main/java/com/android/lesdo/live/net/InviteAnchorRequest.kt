package com.android.lesdo.live.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * An anchor invites another live anchor (liveUserId) to a PK (isPk 1) or to co-stream (isPk 0);
 * connectType is BaseZegoLiveActivity.getConnectType (1..4, video/voice of both rooms).
 */
class InviteAnchorRequest(val liveUserId: String, val isPk: Int, val connectType: Int) : BaseRequest()
