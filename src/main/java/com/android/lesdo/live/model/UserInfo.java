/*
 * Response describing one user: some fields are private with getters, while the level fields and
 * the photo list are public.
 */
package com.android.lesdo.live.model;

import java.util.List;

/**
 * A user as shown on the live-room user card.
 */
public class UserInfo extends ReusltInfo {
    private String userName;
    private String findUserId;
    private String sign;
    private String userPicIdMD5;
    private String userPicId;
    /**
     * isFocus is an int flag, not a boolean.
     */
    private int isFocus;
    private int enjoyNum;
    private int fansNum;
    public int userLiveLevel;
    public int userIsLiver;
    public int userLevel;
    /**
     * A public List with no getter and no default value, so readers must handle null.
     */
    public List<String> userPhotoList;

    public String getUserName() { return userName; }
    public String getFindUserId() { return findUserId; }
    public String getSign() { return sign; }
    public String getUserPicIdMD5() { return userPicIdMD5; }
    public String getUserPicId() { return userPicId; }
    public int getIsFocus() { return isFocus; }
    public int getEnjoyNum() { return enjoyNum; }
    public int getFansNum() { return fansNum; }
}
