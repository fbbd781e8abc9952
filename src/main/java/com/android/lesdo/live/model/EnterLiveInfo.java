/*
 * Holds the data for entering a live room as a mutable bean: private fields behind getters and
 * setters, plus several public fields read directly. It implements Parcelable, where writeToParcel
 * and the Parcel constructor must move the same 33 values in the same order and with the same
 * types. Only those values survive a parcel round trip, and every other field comes back null or
 * 0. Two getters return "0" in place of a null or empty Dobi string, and setPkId logs each
 * assignment.
 */
package com.android.lesdo.live.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.lesdo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EnterLiveInfo implements Parcelable {
    private String connLiveRoomId;
    private String liveRoomId;
    private String funcId;
    private int result;
    private String reason;
    private String chatRoomId;
    /**
     * Public and also exposed by getLiveUserList and setLiveUserList; typed ArrayList, which
     * matches readArrayList's return type and the setter's cast.
     */
    public ArrayList<LiveUserList> liveUserList;
    /**
     * Public, with accessors as well; both Zego fields are the last two values parceled.
     */
    public String zegoLiveStreamId;
    public String zegoLiveId;
    /**
     * The liveConn* fields are kept only in memory: neither writeToParcel nor the Parcel
     * constructor touches them, so they are null after unparceling.
     */
    private String liveConnUserPullUrl;
    private String pushUrl;
    private String liveConnUserName;
    private String rtmpPullUrl;
    private String liveConnUserStreamId;
    private String livecid;
    private String liveConnUserId;
    private String liveUserId;
    /**
     * Read and written by getLiveUserLevel and setLiveUserLevel; it is parceled as an int right
     * after liveRoomId.
     */
    public int userLiveLevel;
    private String headPicIdMD5;
    private String shareTitle;
    private String sharePicUrl;
    private String shareContent;
    private String shareUrl;
    private String topic;
    private String headPicId;
    private int topicDesc;
    private String liveUserName;
    private int isFocus;
    private int isAdmin;
    private int liveNum;
    private int isFirstShare;
    private int historyCoinNum;
    private int userCoinNum;
    private int isShowBonus;
    private String rongChatRoomId;
    /**
     * The only long among the parceled values; reading it with a different width would shift every
     * value after it.
     */
    private long refreshTime;
    private String liveSharePreviewTitle;
    private String liveSharePreviewButtonText;
    private String coverPicMD5;
    private String userPicMD5;
    /**
     * The three adverse* fields are public, have no accessors, and are neither parceled nor
     * printed by toString.
     */
    public String adverseCoverPicMD5;
    public int adverseIsVoice;
    public String adverseUserPicMD5;
    private String aliPushUrl;
    private String aliRtmpPullUrl;
    /**
     * The activity* fields, the cover and user pic MD5s, lastEmptyBonusId and isShowLandscapeBtn
     * are set only through setters and are not parceled.
     */
    private String activityRemindContent;
    private String activityIconH5Link;
    private String activityIconMD5;
    private String lastEmptyBonusId;
    private int isShowLandscapeBtn;
    //对赛结束时间
    private long pkEndTime;
    //当前主播得分
    private String currentPkDobi;
    // 开始时间
    private long pkStartTime;
    // 当前时间
    private long currentTime;
    // 当前对赛id
    private String pkId;
    // 对赛直播间状态
    private int livePkStatus;
    // 连麦直播状态
    public int liveConnectStatus;

    // 对赛对手主播得分
    private String currentPkOppositeDobi;

    /**
     * This public field and the five after it have no accessors, are not parceled and are absent
     * from toString.
     */
    public int freeGiftCount;

    public int isFreeSendBarrage;

    public int isHasTreasure;

    public int liverVersionMark;

    public int userLevel;

    public int tvType;

    /**
     * The pk time values are stored and returned as given, with no unit conversion, and none of
     * them is parceled.
     */
    public long getPkStartTime() {
        return pkStartTime;
    }

    public void setPkStartTime(long pkStartTime) {
        this.pkStartTime = pkStartTime;
    }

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

    public int getLivePkStatus() {
        return livePkStatus;
    }

    public void setLivePkStatus(int livePkStatus) {
        this.livePkStatus = livePkStatus;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
        // Logs every assignment; a null id is concatenated as the text "null".
        LogUtil.log("setPkId" + pkId, new Object[0]);
    }

    public String getCurrentPkDobi() {
        // Returns "0" when the stored value is null or empty, so callers never receive null: null
        // gives "0", "" gives "0", "120" gives "120". Only emptiness is checked, so a non-numeric
        // string passes through unchanged.
        return TextUtils.isEmpty(currentPkDobi) ? "0" : currentPkDobi;
    }

    public void setCurrentPkDobi(String currentPkDobi) {
        // Stores the raw value; the "0" default is applied only when the getter reads it.
        this.currentPkDobi = currentPkDobi;
    }

    public String getCurrentPkOppositeDobi() {
        // Same null-or-empty to "0" rule as getCurrentPkDobi.
        return TextUtils.isEmpty(currentPkOppositeDobi) ? "0" : currentPkOppositeDobi;
    }

    public void setCurrentPkOppositeDobi(String currentPkOppositeDobi) {
        this.currentPkOppositeDobi = currentPkOppositeDobi;
    }

    public String getCoverPicMD5() {
        return coverPicMD5;
    }

    public void setCoverPicMD5(String coverPicMD5) {
        this.coverPicMD5 = coverPicMD5;
    }

    public String getUserPicMD5() {
        return userPicMD5;
    }

    public void setUserPicMD5(String userPicMD5) {
        this.userPicMD5 = userPicMD5;
    }

    public String getLastEmptyBonusId() {
        return lastEmptyBonusId;
    }

    public void setLastEmptyBonusId(String lastEmptyBonusId) {
        this.lastEmptyBonusId = lastEmptyBonusId;
    }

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
     * Stream id of the liveConn* group; like its siblings, it is lost in a parcel round trip.
     */
    public String getLiveConnUserStreamId() {
        return liveConnUserStreamId;
    }

    public void setLiveConnUserStreamId(String liveConnUserStreamId) {
        this.liveConnUserStreamId = liveConnUserStreamId;
    }

    /**
     * Returns the same field as the public zegoLiveId, so callers may use either.
     */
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


    public int getIsShowLandscapeBtn() {
        return isShowLandscapeBtn;
    }

    public void setIsShowLandscapeBtn(int isShowLandscapeBtn) {
        this.isShowLandscapeBtn = isShowLandscapeBtn;
    }

    /**
     * Leaves every field at null or 0; values are filled afterwards through the setters or the
     * public fields.
     */
    public EnterLiveInfo() {

    }

    /**
     * Reads the 33 values in exactly the order and types writeToParcel writes them; a Parcel
     * stores no field names, so adding, removing or reordering a value on one side only misaligns
     * every later read.
     */
    protected EnterLiveInfo(Parcel in) {
        funcId = in.readString();
        result = in.readInt();
        reason = in.readString();
        chatRoomId = in.readString();
        livecid = in.readString();
        liveUserName = in.readString();
        liveUserId = in.readString();
        pushUrl = in.readString();
        rtmpPullUrl = in.readString();
        liveSharePreviewTitle = in.readString();
        liveSharePreviewButtonText = in.readString();
        isFocus = in.readInt();
        refreshTime = in.readLong();
        rongChatRoomId = in.readString();
        isAdmin = in.readInt();
        liveNum = in.readInt();
        topic = in.readString();
        topicDesc = in.readInt();
        historyCoinNum = in.readInt();
        userCoinNum = in.readInt();
        isFirstShare = in.readInt();
        shareUrl = in.readString();
        shareContent = in.readString();
        sharePicUrl = in.readString();
        shareTitle = in.readString();
        headPicId = in.readString();
        headPicIdMD5 = in.readString();
        // Uses LiveUserList's class loader so the list's elements can be instantiated; a null list
        // written by writeList reads back as null.
        liveUserList = in.readArrayList(LiveUserList.class.getClassLoader());
        isShowBonus = in.readInt();
        liveRoomId = in.readString();
        userLiveLevel = in.readInt();
        zegoLiveId = in.readString();
        // Last value read; any value added to writeToParcel needs a read at the same position
        // here.
        zegoLiveStreamId = in.readString();
    }


    /**
     * Android rebuilds instances through this static CREATOR; createFromParcel hands the parcel to
     * the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<EnterLiveInfo> CREATOR = new Creator<EnterLiveInfo>() {
        @Override
        public EnterLiveInfo createFromParcel(Parcel in) {
            return new EnterLiveInfo(in);
        }

        @Override
        public EnterLiveInfo[] newArray(int size) {
            return new EnterLiveInfo[size];
        }
    };

    public String getActivityRemindContent() {
        return activityRemindContent;
    }

    public void setActivityRemindContent(String activityRemindContent) {
        this.activityRemindContent = activityRemindContent;
    }

    /**
     * aliPushUrl and aliRtmpPullUrl are separate from pushUrl and rtmpPullUrl, and only the latter
     * two are parceled.
     */
    public String getAliPushUrl() {
        return aliPushUrl;
    }

    public void setAliPushUrl(String aliPushUrl) {
        this.aliPushUrl = aliPushUrl;
    }

    public String getAliRtmpPullUrl() {
        return aliRtmpPullUrl;
    }

    public void setAliRtmpPullUrl(String aliRtmpPullUrl) {
        this.aliRtmpPullUrl = aliRtmpPullUrl;
    }

    public String getLiveSharePreviewTitle() {
        return liveSharePreviewTitle;
    }

    public void setLiveSharePreviewTitle(String liveSharePreviewTitle) {
        this.liveSharePreviewTitle = liveSharePreviewTitle;
    }

    public String getLiveSharePreviewButtonText() {
        return liveSharePreviewButtonText;
    }

    public void setLiveSharePreviewButtonText(String liveSharePreviewButtonText) {
        this.liveSharePreviewButtonText = liveSharePreviewButtonText;
    }

    public String getRongChatRoomId() {
        return rongChatRoomId;
    }

    public void setRongChatRoomId(String rongChatRoomId) {
        this.rongChatRoomId = rongChatRoomId;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * Int flags such as isAdmin and isFocus are stored unchanged; this class gives their values no
     * meaning.
     */
    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    /**
     * result and reason are parceled right after funcId; no value of result is interpreted here.
     */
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

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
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

    public int getHistoryCoinNum() {
        return historyCoinNum;
    }

    public void setHistoryCoinNum(int historyCoinNum) {
        this.historyCoinNum = historyCoinNum;
    }

    public int getUserCoinNum() {
        return userCoinNum;
    }

    public void setUserCoinNum(int userCoinNum) {
        this.userCoinNum = userCoinNum;
    }

    public int getIsFirstShare() {
        return isFirstShare;
    }

    public void setIsFirstShare(int isFirstShare) {
        this.isFirstShare = isFirstShare;
    }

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

    /**
     * headPicId and headPicIdMD5 are the last two strings parceled before the list.
     */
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

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<LiveUserList> getLiveUserList() {
        return liveUserList;
    }

    public void setLiveUserList(List<LiveUserList> liveUserList) {
        // Casts rather than copies: an ArrayList, or null, is stored as the same object, while any
        // other List implementation throws ClassCastException.
        this.liveUserList = (ArrayList<LiveUserList>) liveUserList;
    }


    /**
     * Backed by userLiveLevel; there is no separate liveUserLevel field.
     */
    public int getLiveUserLevel() {
        return userLiveLevel;
    }

    public void setLiveUserLevel(int liveUserLevel) {
        this.userLiveLevel = liveUserLevel;
    }

    /**
     * Prints 25 fields, a subset of the parceled ones; the share preview texts, rongChatRoomId,
     * room ids, Zego ids, pk values and all unparceled fields are left out. Null references print
     * as "null", and the list prints through its own toString.
     */
    @Override
    public String toString() {
        return "EnterLiveInfo{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", livecid='" + livecid + '\'' +
                ", liveUserName='" + liveUserName + '\'' +
                ", liveUserId='" + liveUserId + '\'' +
                ", pushUrl='" + pushUrl + '\'' +
                ", rtmpPullUrl='" + rtmpPullUrl + '\'' +
                ", isFocus=" + isFocus +
                ", refreshTime=" + refreshTime +
                ", isAdmin=" + isAdmin +
                ", liveNum=" + liveNum +
                ", topic='" + topic + '\'' +
                ", topicDesc=" + topicDesc +
                ", historyCoinNum=" + historyCoinNum +
                ", userCoinNum=" + userCoinNum +
                ", isFirstShare=" + isFirstShare +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", sharePicUrl='" + sharePicUrl + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", headPicId='" + headPicId + '\'' +
                ", headPicIdMD5='" + headPicIdMD5 + '\'' +
                ", liveUserList=" + liveUserList +
                '}';
    }


    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 33 values that the Parcel constructor reads back in the same order; flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(funcId);
        dest.writeInt(result);
        dest.writeString(reason);
        dest.writeString(chatRoomId);
        dest.writeString(livecid);
        dest.writeString(liveUserName);
        dest.writeString(liveUserId);
        dest.writeString(pushUrl);
        dest.writeString(rtmpPullUrl);
        dest.writeString(liveSharePreviewTitle);
        dest.writeString(liveSharePreviewButtonText);
        dest.writeInt(isFocus);
        // Must stay paired with readLong in the constructor, the only long in the sequence.
        dest.writeLong(refreshTime);
        dest.writeString(rongChatRoomId);
        dest.writeInt(isAdmin);
        dest.writeInt(liveNum);
        dest.writeString(topic);
        dest.writeInt(topicDesc);
        dest.writeInt(historyCoinNum);
        dest.writeInt(userCoinNum);
        dest.writeInt(isFirstShare);
        dest.writeString(shareUrl);
        dest.writeString(shareContent);
        dest.writeString(sharePicUrl);
        dest.writeString(shareTitle);
        dest.writeString(headPicId);
        dest.writeString(headPicIdMD5);
        // writeList writes the size and then each element by its runtime type, so every element
        // must be a type Parcel can write, or the call throws at runtime.
        dest.writeList(liveUserList);
        dest.writeInt(isShowBonus);
        dest.writeString(liveRoomId);
        dest.writeInt(userLiveLevel);
        dest.writeString(zegoLiveId);
        dest.writeString(zegoLiveStreamId);
    }


    public String getActivityIconMD5() {
        return activityIconMD5;
    }

    public void setActivityIconMD5(String activityIconMD5) {
        this.activityIconMD5 = activityIconMD5;
    }

    public String getActivityIconH5Link() {
        return activityIconH5Link;
    }

    public void setActivityIconH5Link(String activityIconH5Link) {
        this.activityIconH5Link = activityIconH5Link;
    }


    public int getIsShowBonus() {
        return isShowBonus;
    }

    /**
     * isShowBonus is written right after the list, so its position depends on writeList and
     * readArrayList consuming the same data.
     */
    public void setIsShowBonus(int isShowBonus) {
        this.isShowBonus = isShowBonus;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    /**
     * liveRoomId is parceled and is separate from connLiveRoomId below, which is not.
     */
    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getConnLiveRoomId() {
        return connLiveRoomId;
    }

    /**
     * Only writer of connLiveRoomId; the value lives in memory only, so it is lost when this
     * object passes through a parcel.
     */
    public void setConnLiveRoomId(String connLiveRoomId) {
        this.connLiveRoomId = connLiveRoomId;
    }

}
