/*
 * Bundles the activity, account and module proxy that RongChatRoomMsgListPanel reads from its
 * container.
 */
package com.android.lesdo.live.session;

import android.app.Activity;

public class RongContainer {
    public final Activity activity;
    public final String account;
    public final RongModuleProxy proxy;

    public RongContainer(Activity activity, String account, RongModuleProxy proxy) {
        this.activity = activity;
        this.account = account;
        this.proxy = proxy;
    }
}
