// Stand-in for RongCloud push (io.rong.push.RongPushClient): push registration is a service; nothing to do in-process.
package io.rong.push;

import android.content.Context;

public class RongPushClient {
    public static void registerHWPush(Context context) {
    }

    public static void init(Context context, String appKey) {
    }
}
