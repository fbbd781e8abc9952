package com.android.lesdo.data.chat

import com.android.lesdo.live.model.ReusltInfo

/**
 * Nothing here ties latestVisitList's size to latestVisitedNum or visitedTotalNum.
 */
class FindNewVisitInfo( val latestVisitList: List<UserInfo>, val latestVisitedNum: Int, val visitedTotalNum: Int) : ReusltInfo()
