/*
 * Result payload holding one codeMD5 string, extending ReusltInfo.
 */
package com.android.lesdo.data.mine

import com.android.lesdo.live.model.ReusltInfo

data class QRMD5Info(val codeMD5: String): ReusltInfo()
