/*
 * Adds to CommonUser an intro, a member type, a follow flag, a constellation and a distance, and
 * builds the one-line attribute strings for a user. getAttr and getAgeAndConstellation join fields
 * with ATTR_POINT, which is static and so shared by every instance. The added fields have only
 * getters and setters and no parcel code of their own.
 */
package com.android.lesdo.domain.user;

import com.android.lesdo.util.CommonHelper;

/**
 * VIP用户
 */
public class VipUser extends CommonUser {

    /** 此人介绍 */
    private String intro;
    /** 会员类别 */
    private int vipUserType ;
    /** 是否关注 */
    private boolean attention = true;

    public static  final int TYPE_VIP = 1 ;
    public static final int TYPE_CITY = 2 ;
    public static final int TYPE_NONO = 3 ;

    /**
     * @return the vipUserType
     */
    public int getVipUserType() {
        return vipUserType;
    }

    /**
     * @param vipUserType the vipUserType to set
     */
    public void setVipUserType(int vipUserType) {
        this.vipUserType = vipUserType;
    }


    /** 星座 */
    private String constellation;

    /** 距离 */
    private String distance;

    /**
     * attention starts as true, so a new VipUser reads as followed until setAttention(false) is
     * called.
     */
    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }


    public static String ATTR_POINT = " · ";

    /**
     * 获取小点
     */
    public static String getAttrPoint(){
        return ATTR_POINT;
    }

    /**
     * Changes the separator for every VipUser at once, including later calls on objects that
     * already exist.
     */
    public static void setAttrPoint(String attrPoint){
        ATTR_POINT =attrPoint;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }


    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * 获取用户属性，由距离、年龄、星座、状态组成
     * @return string
     */
    public String getAttr(){
        // Example: distance "1km", age "25" and state 2 give "1km · 25 · <formatted constellation>
        // · 恋爱中"; a null string field is appended as the text null.
        StringBuilder builder = new StringBuilder();
        builder.append(getDistance()).append(ATTR_POINT)
                .append(getAge()).append(ATTR_POINT)
                .append(CommonHelper.formatConstellation(getConstellation()))
                .append(ATTR_POINT).append(getState());
        return builder.toString();
    }

    /**
     * 获取年龄和星座
     * @return string
     */
    public String getAgeAndConstellation(){
        // Same joining as getAttr, but only age and formatted constellation, with a single
        // separator between them.
        StringBuilder builder = new StringBuilder();
        builder.append(getAge()).append(ATTR_POINT)
                .append(CommonHelper.formatConstellation(getConstellation()));
        return builder.toString();
    }


    @Override
    public String toString() {
        return "VipUser{" +
                "intro='" + intro + '\'' +
                ", vipUserType=" + vipUserType +
                ", attention=" + attention +
                ", vipTypePicId='" + getVipTypePicId() + '\'' +
                ", constellation='" + constellation + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }
}
