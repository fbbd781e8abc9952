/*
 * Holds the decoded live-room list response: status fields, a paging flag, banners, the room list,
 * two top-user strips, a featured hot-live card, and red-packet and treasure flags. Most fields
 * sit behind plain getters and setters. srcollLiveTopList, liveTopList and todayHotLive are
 * public, so callers can also read and write them directly. Nested classes model the scrolling
 * strip, the featured card and a top user. No method checks or transforms a value; each accessor
 * stores or returns exactly what it was given.
 */
package com.android.lesdo.lvb.model;

import com.android.lesdo.domain.BannerInfo;

import java.util.List;

/**
 * 描述：// 直播房间列表需要的bean
 */

public class LVBBean {

    /**
     * Has no getter or setter, so the field itself is the only way in or out.
     */
    public List<SrcollLiveTopListBean> srcollLiveTopList;
    /**
     * Public and also reached through getLiveTopList and setLiveTopList, so both routes touch the
     * same list reference.
     */
    public List<LiveTopUser> liveTopList;
    private String funcId;
    private int result;
    private String reason;
    /**
     * Stored as an int and passed through unchanged; this class gives its values no meaning.
     */
    private int isLiveUser;

    public int getIsHasTreasure() {
        return isHasTreasure;
    }

    public void setIsHasTreasure(int isHasTreasure) {
        this.isHasTreasure = isHasTreasure;
    }

    /**
     * Declared after its accessors but handled like the other flags: set and returned as given.
     */
    private int isHasTreasure;
    /**
     * 0：没有红包
     * 1：抢红包活动时间结束，但是有红包，但是下次再来！
     * 2：抢红包活动时间未开始，但是有红包，距离开始时间还有****
     * 3：抢红包活动中！快来抢吧！
     *
     * @return
     */
    public int getExistBonus() {
        return existBonus;
    }

    public void setExistBonus(int existBonus) {
        this.existBonus = existBonus;
    }

    /**
     * Meant to hold one of the four codes listed on getExistBonus, but the setter accepts any int
     * without checking.
     */
    private int existBonus;
    /**
     * An int rather than a boolean, so callers compare it against a code instead of testing it
     * directly.
     */
    private int isLastPage;
    /**
     * Public with no accessor; it stays null until something assigns the field.
     */
    public TodayHotLiveBean todayHotLive;
    /**
     * Null until setLiveBannerList is called; the getter returns the stored reference itself.
     */
    private List<BannerInfo> liveBannerList;
    private List<LiveInfoList> liveList;

    public List<LiveTopUser> getLiveTopList() {
        return liveTopList;
    }

    public void setLiveTopList(List<LiveTopUser> liveTopList) {
        this.liveTopList = liveTopList;
    }

    public int getIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(int isLastPage) {
        this.isLastPage = isLastPage;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setLiveBannerList(List<BannerInfo> liveBannerList) {
        this.liveBannerList = liveBannerList;
    }

    public void setLiveList(List<LiveInfoList> liveList) {
        this.liveList = liveList;
    }

    public String getFuncId() {
        return funcId;
    }

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public int getIsLiveUser() {
        return isLiveUser;
    }

    public void setIsLiveUser(int isLiveUser) {
        this.isLiveUser = isLiveUser;
    }

    public List<BannerInfo> getLiveBannerList() {
        return liveBannerList;
    }

    public List<LiveInfoList> getLiveList() {
        return liveList;
    }


    @Override
    public String toString() {
        // The text labels the isLiveUser value as isLiveConn and leaves out todayHotLive,
        // existBonus and isHasTreasure, so log lines built from it lack those values.
        return "LVBBean{" +
                "srcollLiveTopList=" + srcollLiveTopList +
                ", liveTopList=" + liveTopList +
                ", funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", isLiveConn=" + isLiveUser +
                ", isLastPage=" + isLastPage +
                ", liveBannerList=" + liveBannerList +
                ", liveList=" + liveList +
                '}';
    }

    /**
     * One entry of the scrolling strip: a text line paired with a list of live-user MD5 strings,
     * both public with no accessors.
     */
    public static class SrcollLiveTopListBean {

        public List<String> liveUsersMD5;
        public String text;
    }

    /**
     * Featured hot-live card. Every field is public and also has a matching getter and setter, so
     * both paths read and write the same value.
     */
    public static class TodayHotLiveBean {

        public String title;
        public String firstCopywriting;
        public String userHeadMd5;
        public String userName;
        public String userId;
        public int isLive;//1直播中/0 已结束
        public int isFollow;//1关注/0 未关注
        public String bgMD5;
        /**
         * Stored and returned whole; nothing in this class sets or tests individual bits of it.
         */
        public int __isset_bitfield;

        /**
         * 关注按钮图片md5
         */
        public String followBtnMD5;

        public String getTitleTextColour() {
            return titleTextColour;
        }

        public void setTitleTextColour(String titleTextColour) {
            this.titleTextColour = titleTextColour;
        }

        /**
         * 标题字体颜色
         */
        public String titleTextColour;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFirstCopywriting() {
            return firstCopywriting;
        }

        public void setFirstCopywriting(String firstCopywriting) {
            this.firstCopywriting = firstCopywriting;
        }

        public String getUserHeadMd5() {
            return userHeadMd5;
        }

        public void setUserHeadMd5(String userHeadMd5) {
            this.userHeadMd5 = userHeadMd5;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getIsLive() {
            return isLive;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public String getBgMD5() {
            return bgMD5;
        }

        public void setBgMD5(String bgMD5) {
            this.bgMD5 = bgMD5;
        }

        public int get__isset_bitfield() {
            return __isset_bitfield;
        }

        public void set__isset_bitfield(int __isset_bitfield) {
            this.__isset_bitfield = __isset_bitfield;
        }

        public String getFollowBtnMD5() {
            return followBtnMD5;
        }

        public void setFollowBtnMD5(String followBtnMD5) {
            this.followBtnMD5 = followBtnMD5;
        }


    }

    /**
     * A top user reduced to an id and a picture MD5, whose private fields can only be reached
     * through the accessors below.
     */
    public static class LiveTopUser {

        private String userId;
        private String userPicIdMD5;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserPicIdMD5() {
            return userPicIdMD5;
        }

        public void setUserPicIdMD5(String userPicIdMD5) {
            this.userPicIdMD5 = userPicIdMD5;
        }
    }
}
