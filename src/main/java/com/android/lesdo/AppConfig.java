/*
 * Holds fixed build constants: debug and test switches, application id, build type, flavor,
 * version code and name, app id and secret strings, and an integer type value.
 */
package com.android.lesdo;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lesdo.sns.playstore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay";
  public static final int VERSION_CODE = 60200;
  public static final String VERSION_NAME = "6.2.0";
  public static final String APPID = "YOUR_APP_ID";
  public static final boolean IS_TEST = false;
  public static final String SECRET = "YOUR_APP_SECRET";
  public static final int TYPE = 2;
}
