/*
 * Public-field car response for one user: status fields, an isPossess int flag, and entry text
 * plus image strings.
 */
package com.android.lesdo.live.model;

/**
 * 座驾信息
 */

public class LiveCarInfo {

    public String funcId;
    public int result;
    public String reason;
    public String userId;
    public int isPossess;
    public String carEnterDescribe;
    public String carEnterImgMD5;
    public String carIconMD5;
}
