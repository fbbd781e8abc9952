/*
 * Plain holder of fourteen public int and String fields with no methods; callers read and write
 * the fields directly.
 */
package com.android.lesdo.live.model;

public class CheckLiveConnectStatusInfo {
    public int result;
    public int isLiveConn;
    public int isConnect;
    public int allowLiveConnLevel;
    public int uLiveLevel;
    public String uId;
    public String uName;
    public String uHeadMD5;
    public int allowConnLevel;
    public int uLevel;
    public String funcId;
    public int connULevel;
    public int connULiveLevel;
    public String reason;
}
