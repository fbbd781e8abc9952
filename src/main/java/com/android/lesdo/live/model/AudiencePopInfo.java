/*
 * Immutable holder of the popup data for the other side: the constructor sets every field and
 * there are only getters.
 */
package com.android.lesdo.live.model;

/**
 * What the co-streaming / PK-invite popup shows about the other side.
 */
public class AudiencePopInfo {
    /**
     * Boxed, so it may be null, and unboxing a null into an int throws.
     */
    private Integer type;
    private String userName;
    private String userHead;
    private int isLiver;
    private int isPk;
    private boolean isInviteAnchor;
    private int connULiveLevel;
    private int connULevel;
    /**
     * Boxed like type and so may be null, unlike the int connULevel.
     */
    private Integer userLevel;

    public AudiencePopInfo(Integer type, String userName, String userHead, int isLiver, int isPk,
                           boolean isInviteAnchor, int connULiveLevel, int connULevel, Integer userLevel) {
        this.type = type;
        this.userName = userName;
        this.userHead = userHead;
        this.isLiver = isLiver;
        this.isPk = isPk;
        this.isInviteAnchor = isInviteAnchor;
        this.connULiveLevel = connULiveLevel;
        this.connULevel = connULevel;
        this.userLevel = userLevel;
    }

    public Integer getType() { return type; }
    public String getUserName() { return userName; }
    public String getUserHead() { return userHead; }
    /**
     * isLiver and isPk return int flags despite the is prefix; isInviteAnchor is the only boolean
     * field.
     */
    public int isLiver() { return isLiver; }
    public int isPk() { return isPk; }
    public boolean isInviteAnchor() { return isInviteAnchor; }
    public int getConnULiveLevel() { return connULiveLevel; }
    public int getConnULevel() { return connULevel; }
    public Integer getUserLevel() { return userLevel; }
}
