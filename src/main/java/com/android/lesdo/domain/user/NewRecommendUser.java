package com.android.lesdo.domain.user;

/**
 * <br> 附近/新来 普通人列表
 */
public class NewRecommendUser extends VipUser {


	/** status */
	public boolean setStatus;
    /**
     * 用户关注状态
     */
    public int isFollow;
	/** userId */
    public boolean setUserId;
    /** userName */
    public boolean setUserName;

	/** distance */
	public boolean setDistance;
	/**
	 * 用户状态
	 */
    public String status;

	/** age */
    public boolean setAge;
	/**
	 * 星座
	 */
    public boolean setConstellation;
	/** intro */
    public boolean setIntro;
	/** vipUserType */
    public boolean setVipUserType;
	/** vipTypePic (vip类别logo)*/
    public boolean setVipTypePicId;
    /** vipTypePicIdMD5(vip类别logo的MD5值) */
    public boolean setVipTypePicIdMD5;

    /**
     * These are separate from the inherited userPicIdMD5 and userAttribute; setting one pair
     * leaves the other unchanged.
     */
    public String userHeadMD5 ;
    public String attribute;
}
