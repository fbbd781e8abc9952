/*
 * Carries one post card for list display: counters, text, author identity and level, an optional
 * video, and lists of picture and topic references. It only stores values. Every field starts at
 * null or 0, and each getter returns the exact reference its setter received, so a list passed to
 * a setter is shared rather than copied, and a change made by either side is visible to the other.
 * CommunityInfo and PostCardInfo both hold lists of these cards.
 */
package com.android.lesdo.domain.newcard;

import java.util.List;

public class CardBean {

    /**
     * The counters are plain ints with no bounds checks, so any value a setter receives is stored
     * unchanged, including a negative one.
     */
    private int browseNum;
    private int commentNum;
    private String content;
    /**
     * distance is a String rather than a number, so it must be parsed before it can be used in
     * arithmetic or a numeric sort.
     */
    private String distance;
    private String dynamicId;
    private int enjoyNum;
    /**
     * isEnjoy is an int flag rather than a boolean. Its accessors are getIsEnjoy and setIsEnjoy,
     * and they accept any int.
     */
    private int isEnjoy;
    private int postedNum;
    private String postedSetId;
    /**
     * postedTime is stored as text. No parsing or time-zone handling happens here.
     */
    private String postedTime;
    private String postedTitle;
    /**
     * isMaxVip and memberLevel are public and have no getters or setters, so other code reads and
     * writes them directly. Both are also left out of toString.
     */
    public int isMaxVip;

    public int memberLevel;
    /**
     * 官方认证，婚恋达人
     */
    private String userAttribute;
    private String userId;
    private String userName;
    private String videoId;
    private String videoPicUrl;
    /**
     * isMember, like isEnjoy, is an int with accessors named after the field, and it is not
     * limited to 0 or 1.
     */
    private int isMember;

    private String headPicIdMD5;
    private String headPicId;
    /**
     * picIds uses a wildcard element type. Its setter accepts a list of any element type, and
     * readers get the elements back as Object and must cast them.
     */
    private List<?> picIds;
    /**
     * picIdsMD5, picMD5List and the allPicMD5List declared further down are three independent
     * String lists. None of them is derived from another here, so each one has to be set
     * separately.
     */
    private List<String> picIdsMD5;
    //图片
    private List<String> picMD5List;
    /**
     * topicIds and topicNames are separate lists, and nothing here keeps their sizes or order
     * matched. Pairing an id with a name by index depends on whoever sets both lists.
     */
    private List<Integer> topicIds;
    private List<String> topicNames;

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getEnjoyNum() {
        return enjoyNum;
    }

    public void setEnjoyNum(int enjoyNum) {
        this.enjoyNum = enjoyNum;
    }


    public int getIsEnjoy() {
        return isEnjoy;
    }

    public void setIsEnjoy(int isEnjoy) {
        this.isEnjoy = isEnjoy;
    }

    public int getPostedNum() {
        return postedNum;
    }

    public void setPostedNum(int postedNum) {
        this.postedNum = postedNum;
    }

    public String getPostedSetId() {
        return postedSetId;
    }

    public void setPostedSetId(String postedSetId) {
        this.postedSetId = postedSetId;
    }

    public String getPostedTime() {
        return postedTime;
    }

    public void setPostedTime(String postedTime) {
        this.postedTime = postedTime;
    }

    public String getPostedTitle() {
        return postedTitle;
    }

    public void setPostedTitle(String postedTitle) {
        this.postedTitle = postedTitle;
    }

    public String getUserAttribute() {
        return userAttribute;
    }

    public void setUserAttribute(String userAttribute) {
        this.userAttribute = userAttribute;
    }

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

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }


    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public String getHeadPicIdMD5() {
        return headPicIdMD5;
    }

    public void setHeadPicIdMD5(String headPicIdMD5) {
        this.headPicIdMD5 = headPicIdMD5;
    }

    public String getHeadPicId() {
        return headPicId;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public List<?> getPicIds() {
        return picIds;
    }

    public void setPicIds(List<?> picIds) {
        this.picIds = picIds;
    }

    public List<String> getPicIdsMD5() {
        return picIdsMD5;
    }

    public void setPicIdsMD5(List<String> picIdsMD5) {
        this.picIdsMD5 = picIdsMD5;
    }

    public List<String> getPicMD5List() {
        return picMD5List;
    }

    public void setPicMD5List(List<String> picMD5List) {
        this.picMD5List = picMD5List;
    }

    public List<Integer> getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(List<Integer> topicIds) {
        this.topicIds = topicIds;
    }

    public List<String> getTopicNames() {
        return topicNames;
    }

    public void setTopicNames(List<String> topicNames) {
        this.topicNames = topicNames;
    }

    private List<String> allPicMD5List;

    public List<String> getAllPicMD5List() {
        return allPicMD5List;
    }

    public void setAllPicMD5List(List<String> allPicMD5List) {
        this.allPicMD5List = allPicMD5List;
    }

    /**
     * Prints every field except isMaxVip and memberLevel. Each list prints through its own
     * toString, and a null field shows as null.
     */
    @Override
    public String toString() {
        return "CardBean{" +
                "browseNum=" + browseNum +
                ", commentNum=" + commentNum +
                ", content='" + content + '\'' +
                ", distance='" + distance + '\'' +
                ", dynamicId='" + dynamicId + '\'' +
                ", enjoyNum=" + enjoyNum +
                ", isEnjoy=" + isEnjoy +
                ", postedNum=" + postedNum +
                ", postedSetId='" + postedSetId + '\'' +
                ", postedTime='" + postedTime + '\'' +
                ", postedTitle='" + postedTitle + '\'' +
                ", userAttribute='" + userAttribute + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoPicUrl='" + videoPicUrl + '\'' +
                ", isMember=" + isMember +
                ", headPicIdMD5='" + headPicIdMD5 + '\'' +
                ", headPicId='" + headPicId + '\'' +
                ", picIds=" + picIds +
                ", picIdsMD5=" + picIdsMD5 +
                ", picMD5List=" + picMD5List +
                ", topicIds=" + topicIds +
                ", topicNames=" + topicNames +
                ", allPicMD5List=" + allPicMD5List +
                '}';
    }
}
