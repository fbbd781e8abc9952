/*
 * Holds a response that lists posts for a user: status fields, userId, and socialData, a list of
 * SocialDataBean entries. Each entry carries the author's id, name and head-portrait string, plus
 * the post text, release time, distance text, counters and an image list. All members are plain
 * getters and setters with no checks, so unset ints read 0 and unset strings and lists read null.
 * Callers that render the list must allow for a null socialData or a null socialImgMD5.
 */
package com.android.lesdo.live.model;

import java.util.List;

public class LiveNearDynamicInfo {

    private String funcId;
    private int result;
    private String reason;
    private String userId;
    /**
     * The getter returns this list itself, not a copy; it stays null until setSocialData is
     * called.
     */
    private List<SocialDataBean> socialData;

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<SocialDataBean> getSocialData() {
        return socialData;
    }

    public void setSocialData(List<SocialDataBean> socialData) {
        this.socialData = socialData;
    }

    /**
     * One post. Flags such as isFoucus, isVisit, todayIsEnjoy and isMaxVip are ints, not booleans,
     * and memberLevel is an int with no range check here. No equals or hashCode is defined, so two
     * beans are equal only when they are the same object.
     */
    public static class SocialDataBean {

        private String uId;
        private String uName;
        private String uHeadPortraitMD5;
        private int isFoucus;
        private String distanceDesc;
        /**
         * releaseTime and distanceDesc are strings taken as given; nothing here parses or formats
         * them.
         */
        private String releaseTime;
        private String socialId;
        private int isVisit;
        private String socialContent;
        private int todayIsEnjoy;
        /**
         * commentNum, likeNum and browseNum are strings, not ints. Changing a count locally
         * therefore means parsing the text, changing the number and writing it back, and null or
         * non-numeric values must be handled along the way.
         */
        private String commentNum;
        private String likeNum;
        private String browseNum;
        private int memberLevel;
        private int isMaxVip;
        /**
         * List of image strings for the post; it may be null or empty, and the getter hands out
         * the stored list itself.
         */
        private List<String> socialImgMD5;

        public String getUId() {
            return uId;
        }

        public void setUId(String uId) {
            this.uId = uId;
        }

        public String getUName() {
            return uName;
        }

        public void setUName(String uName) {
            this.uName = uName;
        }

        public String getUHeadPortraitMD5() {
            return uHeadPortraitMD5;
        }

        public void setUHeadPortraitMD5(String uHeadPortraitMD5) {
            this.uHeadPortraitMD5 = uHeadPortraitMD5;
        }

        public int getIsFoucus() {
            return isFoucus;
        }

        public void setIsFoucus(int isFoucus) {
            this.isFoucus = isFoucus;
        }

        public String getDistanceDesc() {
            return distanceDesc;
        }

        public void setDistanceDesc(String distanceDesc) {
            this.distanceDesc = distanceDesc;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getSocialId() {
            return socialId;
        }

        public void setSocialId(String socialId) {
            this.socialId = socialId;
        }

        public int getIsVisit() {
            return isVisit;
        }

        public void setIsVisit(int isVisit) {
            this.isVisit = isVisit;
        }

        public String getSocialContent() {
            return socialContent;
        }

        public void setSocialContent(String socialContent) {
            this.socialContent = socialContent;
        }

        public int getTodayIsEnjoy() {
            return todayIsEnjoy;
        }

        public void setTodayIsEnjoy(int todayIsEnjoy) {
            this.todayIsEnjoy = todayIsEnjoy;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public String getBrowseNum() {
            return browseNum;
        }

        public void setBrowseNum(String browseNum) {
            this.browseNum = browseNum;
        }

        public int getMemberLevel() {
            return memberLevel;
        }

        public void setMemberLevel(int memberLevel) {
            this.memberLevel = memberLevel;
        }

        public int getIsMaxVip() {
            return isMaxVip;
        }

        public void setIsMaxVip(int isMaxVip) {
            this.isMaxVip = isMaxVip;
        }

        public List<String> getSocialImgMD5() {
            return socialImgMD5;
        }

        public void setSocialImgMD5(List<String> socialImgMD5) {
            this.socialImgMD5 = socialImgMD5;
        }
    }
}
