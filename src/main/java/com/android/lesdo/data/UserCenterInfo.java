package com.android.lesdo.data;

public class UserCenterInfo{

    public int result;
    public String userName;
    public String userID;
    public int userLevel;
    public int userLiveLevel;
    public int memberLevel;
    public String followNum;
    public String focusNum;
    public String beFollowNum;
    public String headImgMD5;
    public String deviceID;
    public String findUID;
    public String funcID;
    /**
     * hasBindAll is a string, "0" or "1", while the other flags here are ints, so compare it as
     * text.
     */
    public String hasBindAll; // 是否绑定了账户（0 没有绑定 ，1 绑定了）
    public int isMaxVip; // 0 非拥有最高会员卡 ；1 拥有最高会员卡
    public int isLive; //0：不可以直播  1：可以直播
    public int isMember; //0：不是会员  1：是会员
    public int isNetPolice; //0：不是网警  1：是网警
    public int isExistTreasure;//0：不存在 1：存在
}
