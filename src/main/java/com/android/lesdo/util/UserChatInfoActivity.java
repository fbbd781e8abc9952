package com.android.lesdo.util;

import android.app.Activity;

/**
 * Follow a user from a chat screen (same action as the profile's follow button).
 */
public class UserChatInfoActivity {

    public static void follow(Activity activity, String userId) {
        CardActionManager.getInstance().performAction(activity, 1, userId);
    }
}
