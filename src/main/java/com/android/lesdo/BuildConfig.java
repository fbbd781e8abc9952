package com.android.lesdo;

/**
 * Written by hand in place of the Android build's generated BuildConfig (this is a Maven build):
 * the release build of application com.lesdo.sns.playstore.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lesdo.sns.playstore";
    public static final String BUILD_TYPE = "release";
}
