/*
 * Holds a list of UserInfo entries with latest and total visit counts, as a ReusltInfo subclass
 * built with no arguments.
 */
package com.android.lesdo.data.chat

import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.live.model.UserInfo

class FindNewVisitInfo( val latestVisitList: List<UserInfo>, val latestVisitedNum: Int, val visitedTotalNum: Int) : ReusltInfo()
