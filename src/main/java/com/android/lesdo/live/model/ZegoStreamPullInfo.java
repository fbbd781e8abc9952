/*
 * Describes one remote stream to pull through the Zego SDK and converts between a
 * RoomLianMaiAgreeToAnswerMessage, this class and the SDK's ZegoStreamInfo. The two
 * createZegoStreamPullInfo factories build an instance either from the message or from separate
 * values. createZegoStreamInfo and createZegoStreamInfoArray copy only user name, user id, stream
 * id and extra info into ZegoStreamInfo objects, so the pull address and room id stay behind in
 * this class.
 */
package com.android.lesdo.live.model;

import com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/**
 * 即构流地址拉取详细信息
 */
public class ZegoStreamPullInfo {
    public String connLiveRoomId;
    public String userName;
    public String userID;
    public String streamID;
    public String pullAddress;
    /**
     * Copied from the message by the first factory only; the second factory leaves it at 0.
     */
    public int adverseIsAudio;// 不连麦的其他主播的音视频显示模式，默认（image） 1无图片模式(image_url、image_md5) 2有图片模式 3无模式（右下角以隐藏），其他版本无此字段
    public boolean isAnchor2Anchor;// 是否是主播间互动的流地址信息
    public String extraInfo;// 流的附加数据

    /**
     * Copies seven fields straight from the message's public fields and always sets
     * isAnchor2Anchor to true. A null message throws NullPointerException on the first read.
     */
    public static ZegoStreamPullInfo createZegoStreamPullInfo(RoomLianMaiAgreeToAnswerMessage roomLianMaiAgreeToAnswerMessage){
        ZegoStreamPullInfo zegoStreamPullInfo = new ZegoStreamPullInfo();
        zegoStreamPullInfo.pullAddress = roomLianMaiAgreeToAnswerMessage.pullAddress;
        zegoStreamPullInfo.userName = roomLianMaiAgreeToAnswerMessage.userName;
        zegoStreamPullInfo.userID = roomLianMaiAgreeToAnswerMessage.userID;
        zegoStreamPullInfo.streamID = roomLianMaiAgreeToAnswerMessage.streamID;
        zegoStreamPullInfo.extraInfo = roomLianMaiAgreeToAnswerMessage.extraInfo;
        zegoStreamPullInfo.connLiveRoomId = roomLianMaiAgreeToAnswerMessage.connLiveRoomId;
        zegoStreamPullInfo.adverseIsAudio = roomLianMaiAgreeToAnswerMessage.adverseIsAudio;
        zegoStreamPullInfo.isAnchor2Anchor = true;
        return zegoStreamPullInfo;
    }

    /**
     * Unlike the message-based factory, this one takes isAnchor2Anchor from the caller and leaves
     * extraInfo null and adverseIsAudio 0. A stream built here therefore passes a null extraInfo
     * into createZegoStreamInfoArray.
     */
    public static ZegoStreamPullInfo createZegoStreamPullInfo(String pullAddress,String userName,String userID,String streamID,String connLiveRoomId,boolean isAnchor2Anchor){
        ZegoStreamPullInfo zegoStreamPullInfo = new ZegoStreamPullInfo();
        zegoStreamPullInfo.pullAddress = pullAddress;
        zegoStreamPullInfo.userName = userName;
        zegoStreamPullInfo.userID = userID;
        zegoStreamPullInfo.streamID = streamID;
        zegoStreamPullInfo.connLiveRoomId = connLiveRoomId;
        zegoStreamPullInfo.isAnchor2Anchor = isAnchor2Anchor;
        return zegoStreamPullInfo;
    }

    /**
     * Reads through the message's getters rather than its public fields, and fills only userName,
     * userID, streamID and extraInfo. Other ZegoStreamInfo fields keep whatever the SDK's
     * constructor gives them.
     */
    public static ZegoStreamInfo createZegoStreamInfo(RoomLianMaiAgreeToAnswerMessage roomLianMaiAgreeToAnswerMessage){
        ZegoStreamInfo zegoStreamInfo = new ZegoStreamInfo();
        zegoStreamInfo.userName= roomLianMaiAgreeToAnswerMessage.getUserName();
        zegoStreamInfo.userID= roomLianMaiAgreeToAnswerMessage.getUserID();
        zegoStreamInfo.streamID= roomLianMaiAgreeToAnswerMessage.getStreamID();
        zegoStreamInfo.extraInfo= roomLianMaiAgreeToAnswerMessage.getExtraInfo();
        return zegoStreamInfo;
    }

    /**
     * Wraps a single ZegoStreamInfo in a one-element array. pullAddress, connLiveRoomId,
     * adverseIsAudio and isAnchor2Anchor are not carried over, and a null argument throws
     * NullPointerException.
     */
    public static ZegoStreamInfo[] createZegoStreamInfoArray(ZegoStreamPullInfo zegoStreamPullInfo){
        ZegoStreamInfo zegoStreamInfo = new ZegoStreamInfo();
        zegoStreamInfo.userName= zegoStreamPullInfo.userName;
        zegoStreamInfo.userID= zegoStreamPullInfo.userID;
        zegoStreamInfo.streamID= zegoStreamPullInfo.streamID;
        zegoStreamInfo.extraInfo= zegoStreamPullInfo.extraInfo;
        return new ZegoStreamInfo[]{zegoStreamInfo};
    }
}
