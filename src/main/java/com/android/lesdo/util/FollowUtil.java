package com.android.lesdo.util;

import android.content.Context;

import com.dorrotro.android.data.Application;
import com.umeng.analytics.MobclickAgent;

/**
 * Following another user.
 */
public class FollowUtil {

    /** Follows the user (relation 1 through CardActionManager). */
    public static void follow(Context context, String userId) {
        CardActionManager.getInstance().performAction(context, 1, userId);
    }

    /**
     * Records, for the statistics, from where (source) a follow of the user was made; the follow
     * itself goes through CardActionManager.
     */
    public static void follow(String source, String userId) {
        MobclickAgent.onEvent(Application.getInstance(), "follow", source);
    }
}
