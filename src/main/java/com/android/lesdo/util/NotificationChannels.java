/*
 * Creates the chat notification channel once per id, on Android 8.0 and later.
 */
package com.android.lesdo.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * 通知渠道（Android 8.0+）：聊天消息的通知走 IM 渠道，它是应用创建的第一个渠道
 */
public class NotificationChannels {
    public static String channelIdIm = "lesdo_im";
    /**
     * Copied when the class loads, so a later change to channelIdIm does not change this field.
     */
    public static String channelIdFirst = channelIdIm;

    @TargetApi(Build.VERSION_CODES.O)
    public static void createImChannel(String id, NotificationManager manager) {
        if (manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id, "聊天消息", NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
