/*
 * Describes one live room in the list: host identity, room and stream addresses, chat room,
 * display text, status codes, sort values and red-packet flags. Only isShowBonus and bonusId are
 * private behind accessors. Every other field is public and read or written directly.
 */
package com.android.lesdo.lvb.model;

/**
 * 描述：直播信息
 */

public class LiveInfoList {
    /**
     * 1是展示 0不展示
     */
    private int isShowBonus;
    /**
     * 抢红包活动id
     */
    private String bonusId;

    /**
     * The only long field; the other numeric fields are int.
     */
    public long startTime;
    public String coverPicMD5;
    public String liveNum;
    public String distance;
    /**
     * Held as a string here, unlike the int isFocus in the other beans.
     */
    public String isFocus;
    public String userId;
    public String userPicId;
    public String livecid;
    public String city;
    public String pushUrl;
    public String rmtpPullUrl;
    public String funcId;
    public String chatRoomId;
    public String liveICONUrl;//直播列表左上角图片Url
    public String userPicIdMD5;
    public String sign;
    public String userName;
    public String profession;
    public String topic;

    public int getIsShowBonus() {
        return isShowBonus;
    }

    public void setIsShowBonus(int isShowBonus) {
        this.isShowBonus = isShowBonus;
    }

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public int tvType;
    /**
     * 直播间状态
     */
    public String userStatus;
    /**
     * 主播类型 1是签约主播 2 不是签约主播（非签约，包括培训中和还没开始签约的人员）
     */
    public int liveUserType;
    /**
     * 直播类型 0是视频1是语音
     */
    public int liveType;
    /**
     * 连麦的状态：0，没打开权限；1，打开权限但是没在连麦；2，先打开权限也在连麦
     */
    public int liveConnectionStatus;
    /**
     * Separate from liveConnectionStatus and uses its own codes, 1 and 3, so the two fields must
     * not be swapped.
     */
    public int liveConnectStatus;//1 普通直播没有连麦权限，3普通直播有连麦权限
    /**
     * 热门，推荐，认证的标识：0推荐；1热门；2认证
     */
    public int isHot;
    public int sortVal;
    /**
     * Per-room result and reason fields, alongside the response-level ones in LVBBean.
     */
    public int result;
    public String reason;
    public int sortCoinNum;

}
