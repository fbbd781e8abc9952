/*
 * Keeps permission name strings together in nested holder classes, so each is defined only once.
 */
package com.android.lesdo;

/**
 * <p>
 * 统一定义Permission信息
 */
public final class Permissions {

    public static final class MiPushPermission {
        public static final String mipushReceivePermission = "com.android.lesdo.permission.MIPUSH_RECEIVE";
    }
}
