package com.android.lesdo.protocal

import com.android.lesdo.live.model.ReusltInfo

import rx.functions.Action1

/**
 * 数据异常回调
 */
interface OnDataErrorActions : Action1<ReusltInfo>
