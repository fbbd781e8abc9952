/*
 * Passes a non-empty user id to the Bugly crash reporter and the NetworkBench agent, so reports
 * can be tied to that user.
 */
package com.android.lesdo.utilcode.util

import android.content.Context
import android.text.TextUtils

import com.networkbench.agent.impl.NBSAppAgent
import com.tencent.bugly.crashreport.CrashReport

class CrashUtils {
    companion object {
        fun setUserData(context: Context?, userId: String?) {
            if (!TextUtils.isEmpty(userId)) {
                CrashReport.setUserId(userId!!)
                NBSAppAgent.setUserIdentifier(userId)
                // With no context, only the Bugly-specific user data and device flag are skipped;
                // the id itself is still set.
                if (context != null) {
                    CrashReport.putUserData(context, "userId", userId)
                    CrashReport.setIsDevelopmentDevice(context,false)
                }
            }
        }
    }
}
