/*
 * A plain data holder for one post row, with public mutable fields and no logic. The browse,
 * comment and like counts are strings, while the per-user marks and the member level are ints.
 */
package com.android.lesdo.social.model;

import java.util.List;

/**
 * One social post row of the charm list (same fields as domain.social.Social).
 */
public class SocialItemDataBase {

    public String socialId;
    public String uId;
    public String uName;
    public String uHeadPortraitMD5;
    public String distanceDesc;
    public String releaseTime;
    public List<String> socialImgMD5;
    public String topicId;
    public String topicName;
    public String socialContent;
    public String browseNum;
    public String commentNum;
    public String likeNum;
    public int todayIsEnjoy;
    public int isFoucus;
    public int isMaxVip;
    public int memberLevel;
}
