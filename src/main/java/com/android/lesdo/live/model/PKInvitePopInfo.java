package com.android.lesdo.live.model;

/**
 * The inviting anchor shown in the PK invitation popup.
 */
public class PKInvitePopInfo {
    public String userName;
    public String userHead;
    public String connectLiveRoomId;
    public String userID;
}
