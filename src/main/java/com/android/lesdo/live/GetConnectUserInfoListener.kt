/*
 * A callback pair reporting either a GetConnectUserInfo result or a failure without details.
 */
package com.android.lesdo.live

import com.android.lesdo.live.model.GetConnectUserInfo

public interface GetConnectUserInfoListener {
    fun getUserSucc(getConnectUserInfo: GetConnectUserInfo)

    fun getUserFail()
}
