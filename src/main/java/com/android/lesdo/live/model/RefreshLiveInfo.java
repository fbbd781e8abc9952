/*
 * Holds the state of a live room: room and stream ids, the anchor's name and level, details of the
 * co-streaming partner, coin counts, share text, PK tallies and several int flags, plus the
 * funcId/result/reason trio seen in the other result classes of this package. The first group of
 * fields is public and read directly. The rest are private behind getter/setter pairs that store
 * and return the value unchanged, except the four PK counters, which are read back as text.
 * Nothing here checks or links fields, so an unset int or long stays 0 and an unset String or list
 * stays null.
 */
package com.android.lesdo.live.model;

import java.util.List;

public class RefreshLiveInfo {

    /** 是否开通横屏 , 1 开通，0 未开通*/
    public int isShowLandscapeBtn;
    /** 是否有宝箱功能， 1 有，0没有*/
    public int isHasTreasure;
    /** 连麦的主播信息*/
    public List<LiveUserList> liveUserList;
    /** liveConnectStatus连麦状态，liveConnectStatus: liveConnectStatus: 0 未连麦 1等待连麦 2连麦中*/
    public int liveConnectStatus;
    /**
     * 不连麦的其他主播的音视频显示模式，默认（image） 1无图片模式(image_url、image_md5)
     * 2有图片模式 3无模式（右下角以隐藏），其他版本无此字段*/
    public int adverseIsVoice;
    /** 其他主播的封面图片地址，其他版本无此字段,  \ ,/ 需要转为/*/
    public String adverseCoverPicMD5;
    /** 其他主播的头像地址，其他版本无此字段，*/
    public String adverseUserPicMD5;
    /** 主播等级*/
    public String liveGrade;
    /** 主播等级描述*/
    public String liveGradeDesc;
    /** 金币数*/
    public String liveCoinNum;


    /**
     * As a non-static inner class, a RefreshLiveBaseInfo can only be created through an existing
     * RefreshLiveInfo (outer.new RefreshLiveBaseInfo()). It adds no members, so it carries exactly
     * the inherited fields and accessors. Each instance also keeps a hidden reference to that
     * outer object, which is a separate RefreshLiveInfo with its own field values.
     */
    public class RefreshLiveBaseInfo extends RefreshLiveInfo {

    }

    /**
     * liveRoomId and connLiveRoomId are separate fields with separate accessors, so setting one
     * never changes the other.
     */
    private String liveRoomId;
    private String livecid; // 流id
    private String headPicId;
    private String headPicIdMD5;

    /**
     * chatRoomId and rongChatRoomId are two independent ids kept side by side, and each has its
     * own getter and setter.
     */
    private String chatRoomId;
    private String rongChatRoomId;
    private String liveUserName;
    private String liveUserId;
    private String topic;
    /**
     * isFocus is a String while every other is-prefixed flag in this class is an int, so test it
     * as text rather than against 0 or 1.
     */
    private String isFocus;
    /**
     * Although topic is a String, topicDesc is an int, and its accessors pass an int as well.
     */
    private int topicDesc;
    /**
     * Held as a long like pkStartTime and pkEndTime, so the three can be compared or subtracted
     * directly; this class does not fix their unit.
     */
    private long currentTime;
    private String liveConnUserPullUrl; //连麦主播的拉取流地址
    private String liveConnUserName; //连麦主播的用户名
    private String liveConnUserStreamId; //连麦主播的StreamId

    public String getLiveConnUserPullUrl() {
        return liveConnUserPullUrl;
    }

    public void setLiveConnUserPullUrl(String liveConnUserPullUrl) {
        this.liveConnUserPullUrl = liveConnUserPullUrl;
    }

    public String getLiveConnUserName() {
        return liveConnUserName;
    }

    public void setLiveConnUserName(String liveConnUserName) {
        this.liveConnUserName = liveConnUserName;
    }

    public String getLiveConnUserId() {
        return liveConnUserId;
    }

    public void setLiveConnUserId(String liveConnUserId) {
        this.liveConnUserId = liveConnUserId;
    }

    /**
     * Declared below its accessors, which Java allows; field order in the class body has no effect
     * on them.
     */
    private String liveConnUserId; //连麦主播的id

    public String getLiveConnUserStreamId() {
        return liveConnUserStreamId;
    }

    public void setLiveConnUserStreamId(String liveConnUserStreamId) {
        this.liveConnUserStreamId = liveConnUserStreamId;
    }



    private int liverVersionMark; //直播间标识 6.左右滑动版本； 9.可横屏 及 ，1.右滑 2.左滑
    private String zegoLiveId;//zego直播Id
    private String zegoLiveStreamId;//zego直播流之StreamId

    public int getLiverVersionMark() {
        return liverVersionMark;
    }

    public void setLiverVersionMark(int liverVersionMark) {
        this.liverVersionMark = liverVersionMark;
    }

    public String getZegoLiveId() {
        return zegoLiveId;
    }

    public void setZegoLiveId(String zegoLiveId) {
        this.zegoLiveId = zegoLiveId;
    }

    public String getZegoLiveStreamId() {
        return zegoLiveStreamId;
    }

    public void setZegoLiveStreamId(String zegoLiveStreamId) {
        this.zegoLiveStreamId = zegoLiveStreamId;
    }

    private int userLiveLevel; //主播用户等级

    /**
     * The accessors are spelled LiveUserLevel while the field is userLiveLevel, and both read and
     * write the same int. Anything that matches by name sees two spellings for one value.
     */
    public int getLiveUserLevel() {
        return userLiveLevel;
    }

    public void setLiveUserLevel(int userLiveLevel) {
        this.userLiveLevel = userLiveLevel;
    }

    /**
     * Kept separately from the public adverseCoverPicMD5, which refers to the other anchor; the
     * two are not linked.
     */
    private String coverPicMD5;
    public String getCoverPicMD5() {
        return coverPicMD5;
    }

    public void setCoverPicMD5(String coverPicMD5) {
        this.coverPicMD5 = coverPicMD5;
    }

    public String getRongChatRoomId() {
        return rongChatRoomId;
    }

    public void setRongChatRoomId(String rongChatRoomId) {
        this.rongChatRoomId = rongChatRoomId;
    }

    /**
     * The same funcId/result/reason trio that ReusltInfo declares, repeated here because this
     * class does not extend ReusltInfo. result is an int and reads 0 until set.
     */
    private String funcId;
    private int result;
    private String reason;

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

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getLivecid() {
        return livecid;
    }

    public void setLivecid(String livecid) {
        this.livecid = livecid;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getRtmpPullUrl() {
        return rtmpPullUrl;
    }

    public void setRtmpPullUrl(String rtmpPullUrl) {
        this.rtmpPullUrl = rtmpPullUrl;
    }

    /**
     * pushUrl and rtmpPullUrl are declared after their accessors, which Java permits;
     * StartLiveInfo holds fields with the same names.
     */
    private String pushUrl;
    private String rtmpPullUrl;

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(int topicDesc) {
        this.topicDesc = topicDesc;
    }

    /**
     * historyCoinNum and userCoinNum are ints here, while the public liveCoinNum above is a String
     * and StartLiveInfo keeps historyDoCoinsNum and userCoinNumber as Strings. Moving values
     * between them needs a parse or String.valueOf, and a null String cannot be parsed.
     */
    private int historyCoinNum;

    public int getHistoryCoinNum() {
        return historyCoinNum;
    }

    public void setHistoryCoinNum(int historyCoinNum) {
        this.historyCoinNum = historyCoinNum;
    }

    private int userCoinNum;

    public int getUserCoinNum() {
        return userCoinNum;
    }

    public void setUserCoinNum(int userCoinNum) {
        this.userCoinNum = userCoinNum;
    }

    /**
     * An int flag like isAdmin and isFreeSendBarrage below; it reads 0 when the setter was never
     * called.
     */
    private int isFirstShare;

    public int getIsFirstShare() {
        return isFirstShare;
    }

    public void setIsFirstShare(int isFirstShare) {
        this.isFirstShare = isFirstShare;
    }
    /**
     * The same four share strings exist in StartLiveInfo; nothing copies them between the two
     * classes here.
     */
    private String shareUrl;
    private String shareContent;
    private String sharePicUrl;
    private String shareTitle;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getHeadPicId() {
        return headPicId;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public String getHeadPicIdMD5() {
        return headPicIdMD5;
    }

    public void setHeadPicIdMD5(String headPicIdMD5) {
        this.headPicIdMD5 = headPicIdMD5;
    }

    private int liveNum; //直播间观看人数

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    private int isAdmin;

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    private int refreshTime;

    public int getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    private int isFreeSendBarrage;

    public int getIsFreeSendBarrage() {
        return isFreeSendBarrage;
    }

    public void setIsFreeSendBarrage(int isFreeSendBarrage) {
        this.isFreeSendBarrage = isFreeSendBarrage;
    }

    private int isShowBonus;//1 自己直播间，0 其他直播间

    public int getIsShowBonus() {
        return isShowBonus;
    }

    public void setIsShowBonus(int isShowBonus) {
        this.isShowBonus = isShowBonus;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    /**
     * A plain String with no tie to ZegoStreamPullInfo.connLiveRoomId, which carries a field of
     * the same name.
     */
    private String connLiveRoomId;

    public String getConnLiveRoomId() {
        return connLiveRoomId;
    }

    public void setConnLiveRoomId(String connLiveRoomId) {
        this.connLiveRoomId = connLiveRoomId;
    }


    private String pkId;//pkId
    private String currentPkDobi;//参与PK的所有直播间中的乐币最多的直播间的乐币数
    private String currentPkOppositeDobi;//参与PK的所有直播间中除了最多乐币直播间外的其他直播间的累计乐币数
    private long pkStartTime;//PK开始时间
    private long pkEndTime;//PK结束时间
    private int pkStartNumber;//累计发起PK次数
    private int pkWinNumber;//累计发起PK赢的次数
    private int pkLoseNumber;//累计发起PK输的次数
    private int pkDrawNumber;//累计发起PK平的次数

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    /**
     * Both PK coin totals are Strings, so comparing them as numbers needs parsing first; an unset
     * one is null.
     */
    public String getCurrentPkDobi() {
        return currentPkDobi;
    }

    public void setCurrentPkDobi(String currentPkDobi) {
        this.currentPkDobi = currentPkDobi;
    }

    public String getCurrentPkOppositeDobi() {
        return currentPkOppositeDobi;
    }

    public void setCurrentPkOppositeDobi(String currentPkOppositeDobi) {
        this.currentPkOppositeDobi = currentPkOppositeDobi;
    }

    public long getPkStartTime() {
        return pkStartTime;
    }

    public void setPkStartTime(long pkStartTime) {
        this.pkStartTime = pkStartTime;
    }

    /**
     * Reads currentTime, which is declared near the top of the class and sits here among the PK
     * time accessors.
     */
    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getPkEndTime() {
        return pkEndTime;
    }

    public void setPkEndTime(long pkEndTime) {
        this.pkEndTime = pkEndTime;
    }

    /**
     * Stores an int but returns it through String.valueOf, so the setter takes an int and the
     * getter yields a String, and an unset counter reads as "0". For example, setPkStartNumber(12)
     * followed by this getter gives "12". The win, lose and draw getters below work the same way.
     */
    public String getPkStartNumber() {
        return String.valueOf(pkStartNumber);
    }

    public void setPkStartNumber(int pkStartNumber) {
        this.pkStartNumber = pkStartNumber;
    }

    public String getPkWinNumber() {
        return String.valueOf(pkWinNumber);
    }

    public void setPkWinNumber(int pkWinNumber) {
        this.pkWinNumber = pkWinNumber;
    }

    public String getPkLoseNumber() {
        return String.valueOf(pkLoseNumber);
    }

    public void setPkLoseNumber(int pkLoseNumber) {
        this.pkLoseNumber = pkLoseNumber;
    }

    /**
     * Like the other three PK getters, this returns text, so callers that need arithmetic must
     * parse it back or keep the int from the setter's source.
     */
    public String getPkDrawNumber() {
        return String.valueOf(pkDrawNumber);
    }

    public void setPkDrawNumber(int pkDrawNumber) {
        this.pkDrawNumber = pkDrawNumber;
    }

}
