package com.android.lesdo.live.model;

/**
 * The user on the other end of a co-streaming connection.
 */
public class GetConnectUserInfo {
    public int result;
    public String reason;
    public int uLiveLevel;
    public int uLevel;
    public String uHeadMD5;
    public String connLiveRoomId;
    public String connectLiveId;
}
