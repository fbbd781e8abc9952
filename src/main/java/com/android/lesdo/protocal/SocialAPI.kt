package com.android.lesdo.protocal

/**
 * RetrofitService.socialAPI: social moments.
 */
interface SocialAPI {

    // people
}
