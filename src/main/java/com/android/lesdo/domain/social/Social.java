/*
 * Plain data holder for one post in a user's or topic feed, with no logic. Counts such as likeNum
 * and browseNum are strings, flags such as todayIsEnjoy and isFoucus are ints, and isRecommend is
 * the only boolean.
 */
package com.android.lesdo.domain.social;

import java.util.List;

/**
 * 获取某用户的用户动态 or 广场话题动态列表 数据对象
 */
public class Social {

    public String uId;
    public String uName;
    public String uHeadPortraitMD5;

    //发布动态时间
    public String releaseTime;
    public String socialId;
    public String topicId;
    public String topicName;
    public String socialContent;

    //社交图
    public List<String> socialImgMD5;
    public String likeNum;
    public String commentNum;
    public String browseNum;
    public String distanceDesc;
    public int todayIsEnjoy;
    public int vipStatus ;
    public int isVisit;
    public int isFoucus;
    public int memberLevel;
    public int isMaxVip;
    public boolean isRecommend;

}
