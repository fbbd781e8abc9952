/*
 * Holds the data returned when a live broadcast starts: chat room and live room ids, push and RTMP
 * pull URLs, the stream id, head picture ids, coin totals as Strings, the user's live level, Zego
 * ids and four H5 share strings, alongside funcId/result/reason. Most fields are private with
 * plain accessors. userLiveLevel, zegoLiveId and zegoLiveStreamId are public fields with no
 * accessors, so callers read and write them directly. toString lists only part of this state.
 */
package com.android.lesdo.live.model;

/**
 * 开始直播，返回需要用到的信息
 */

public class StartLiveInfo {

    private String funcId;
    private int result;
    private String reason;
    private String chatRoomId;//环信群的Id;
    private String rtmpPullUrl; //rtmp的源地址

    private String livecid; //推流id
    private String pushUrl; //推流地址
    private String headPicId;
    private String headPicIdMD5;
    /**
     * historyDoCoinsNum and userCoinNumber are Strings here, while RefreshLiveInfo keeps
     * historyCoinNum and userCoinNum as ints. Copying between them needs parsing, and a null
     * String cannot be parsed directly.
     */
    private String historyDoCoinsNum;
    private String userCoinNumber;

    /**
     * Public with no getter or setter, and it reads 0 when never assigned. RefreshLiveInfo exposes
     * its level through getLiveUserLevel instead.
     */
    public int userLiveLevel;//用户直播等级

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    /**
     * zegoLiveId and zegoLiveStreamId are public and accessed directly, whereas RefreshLiveInfo
     * holds fields with the same names behind getters and setters.
     */
    public String zegoLiveId;

    public String zegoLiveStreamId;
    /**
     * Declared after its accessors, which Java allows; the accessors above still read and write
     * this field.
     */
    private String liveRoomId; //直播间Id

    //以下字段为H5分享时的内容
    private String shareUrl;
    private String sharePicUrl;
    private String shareContent;
    private String shareTitle;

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

    public String getRtmpPullUrl() {
        return rtmpPullUrl;
    }

    public void setRtmpPullUrl(String rtmpPullUrl) {
        this.rtmpPullUrl = rtmpPullUrl;
    }

    public String getLivecid() {
        return livecid;
    }

    public void setLivecid(String livecid) {
        this.livecid = livecid;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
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

    public String getHistoryDoCoinsNum() {
        return historyDoCoinsNum;
    }

    public void setHistoryDoCoinsNum(String historyDoCoinsNum) {
        this.historyDoCoinsNum = historyDoCoinsNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    @Override
    public String toString() {
        // Leaves out liveRoomId, userCoinNumber, userLiveLevel, zegoLiveId and zegoLiveStreamId,
        // so a logged instance does not show whether those were filled.
        return "StartLiveInfo{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", rtmpPullUrl='" + rtmpPullUrl + '\'' +
                ", livecid='" + livecid + '\'' +
                ", pushUrl='" + pushUrl + '\'' +
                ", headPicId='" + headPicId + '\'' +
                ", headPicIdMD5='" + headPicIdMD5 + '\'' +
                ", historyDoCoinsNum='" + historyDoCoinsNum + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", sharePicUrl='" + sharePicUrl + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                '}';
    }

    /**
     * The userCoinNumber accessors sit after toString but work like the others, storing and
     * returning the String unchanged.
     */
    public String getUserCoinNumber() {
        return userCoinNumber;
    }

    public void setUserCoinNumber(String userCoinNumber) {
        this.userCoinNumber = userCoinNumber;
    }
}
