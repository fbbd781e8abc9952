package com.android.lesdo.protocal

/**
 * RetrofitService.gradeAPI: levels, privileges and treasure.
 */
interface GradeAPI {

    // live
}
