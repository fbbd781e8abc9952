/*
 * Plain bean for one recommended member: id, name, follow flag, introduction, and head picture id
 * plus its MD5, each behind a getter and setter that do no checks. Unlike the user classes it
 * extends nothing and is not Parcelable, and isFollow is an int, not a boolean.
 */
package com.android.lesdo.domain.user;

/**
 * 会员推荐实体类
 */
public class RecommendUser {

    /** 用户id */
    private String userId ;
    /** 用户名 */
    private String userName;
    /** 是否关注 */
    private  int isFollow ;
    /** 介绍 */
    private String introduction ;
    /** 会员头像id */
    private String headPicId ;
    /** 会员头像MD5 */
    private String headPicIdMds ;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the raw int as set; nothing here maps it to a boolean.
     */
    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getHeadPicId() {
        return headPicId;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public String getHeadPicIdMds() {
        return headPicIdMds;
    }

    public void setHeadPicIdMds(String headPicIdMds) {
        this.headPicIdMds = headPicIdMds;
    }

    /**
     * Lists every field and quotes the strings, so a null string prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "RecommendUser{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", isFollow=" + isFollow +
                ", introduction='" + introduction + '\'' +
                ", headPicId='" + headPicId + '\'' +
                ", headPicIdMds='" + headPicIdMds + '\'' +
                '}';
    }
}
