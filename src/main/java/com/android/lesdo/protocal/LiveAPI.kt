package com.android.lesdo.protocal

/**
 * RetrofitService.liveAPI: live rooms.
 */
interface LiveAPI {

    // live
}
