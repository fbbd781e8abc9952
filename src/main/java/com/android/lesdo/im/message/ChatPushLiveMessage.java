/*
 * Carries a live-stream notice as a chat message. Its fields are the streamer's picture id and its
 * MD5, name, title, description, user id, distance, a status label and prompt text. The byte[]
 * constructor parses the UTF-8 JSON body, and encode writes the same nine keys plus vipLevel and
 * user. The Parcel constructor and writeToParcel copy the nine strings in declaration order,
 * followed by the base class's user info and vipLevel. Both Parcel methods must keep that order,
 * or every later field is read into the wrong slot.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播推送
 * <p/>
 * "liveHeadPicId": 图片
 * "liveHeadPicIdMD5":图片 MD5,
 * "liveUserName": 用户昵称,
 * "liveTitle": 直播标题
 * "liveUserDesc":个人简介
 * "liveUserId"：用户ID,
 * "distance"：距离
 * "liveUserStatus"：状态
 * <p/>
 * "pushText"：提示内容
 */

@MessageTag(value = "LSD:PushLiveMessage", flag = MessageTag.ISCOUNTED)
public class ChatPushLiveMessage extends BaseChatMessage {

    public String liveHeadPicId;
    public String liveHeadPicIdMD5;
    public String liveUserName;
    public String liveTitle;
    public String liveUserDesc;
    public String liveUserId;//主播ID
    /**
     * Kept as received text with no unit handling. A JSON number such as 1.2 becomes the string
     * "1.2" through optString.
     */
    public String distance; //距离
    public String liveUserStatus; //展示内容，如--标签
    public String pushText;


    public ChatPushLiveMessage(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 is supported on every Java platform, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        try {
            // Invalid JSON throws here and leaves all fields null. A failure later in the block
            // keeps the fields already read.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("liveHeadPicId")) {
                this.liveHeadPicId = jsonObj.optString("liveHeadPicId");
            }

            if (jsonObj.has("liveHeadPicIdMD5")) {
                this.liveHeadPicIdMD5 = jsonObj.optString("liveHeadPicIdMD5");
            }

            if (jsonObj.has("liveUserName")) {
                this.liveUserName = jsonObj.optString("liveUserName");
            }

            if (jsonObj.has("liveTitle")) {
                this.liveTitle = jsonObj.optString("liveTitle");
            }

            if (jsonObj.has("liveUserDesc")) {
                this.liveUserDesc = jsonObj.optString("liveUserDesc");
            }

            if (jsonObj.has("liveUserId")) {
                this.liveUserId = jsonObj.optString("liveUserId");
            }

            if (jsonObj.has("distance")) {
                this.distance = jsonObj.optString("distance");
            }

            if (jsonObj.has("liveUserStatus")) {
                this.liveUserStatus = jsonObj.optString("liveUserStatus");
            }

            if (jsonObj.has("pushText")) {
                this.pushText = jsonObj.optString("pushText");
            }

            // Reads vipLevel and the user object. A user value that is not a JSON object throws
            // into the catch below.
            parseCommonField(this, jsonObj);

            if (jsonObj.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public ChatPushLiveMessage() {
    }

    protected ChatPushLiveMessage(Parcel in) {
        this.liveHeadPicId = in.readString();
        this.liveHeadPicIdMD5 = in.readString();
        this.liveUserName = in.readString();
        this.liveTitle = in.readString();
        this.liveUserDesc = in.readString();
        this.liveUserId = in.readString();
        this.distance = in.readString();
        this.liveUserStatus = in.readString();
        this.pushText = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        // These last two reads match what BaseChatMessage.writeToParcel appends after this class's
        // nine strings.
        this.vipLevel = in.readString();
    }


    /**
     * Lets Android rebuild the message from a Parcel through the protected Parcel constructor;
     * newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<ChatPushLiveMessage> CREATOR = new Parcelable.Creator<ChatPushLiveMessage>() {
        @Override
        public ChatPushLiveMessage createFromParcel(Parcel source) {
            return new ChatPushLiveMessage(source);
        }

        @Override
        public ChatPushLiveMessage[] newArray(int size) {
            return new ChatPushLiveMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Every live field is written even when null. put then omits that key, so a decoder
            // sees it as absent.
            jsonObj.put("liveHeadPicId", this.liveHeadPicId);
            jsonObj.put("liveHeadPicIdMD5", this.liveHeadPicIdMD5);
            jsonObj.put("liveUserName", this.liveUserName);
            jsonObj.put("liveTitle", this.liveTitle);
            jsonObj.put("liveUserDesc", this.liveUserDesc);
            jsonObj.put("liveUserId", this.liveUserId);
            jsonObj.put("distance", this.distance);
            jsonObj.put("liveUserStatus", this.liveUserStatus);
            jsonObj.put("pushText", this.pushText);
            encodeCommonField(jsonObj);

            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Reached only if the UTF-8 conversion fails.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.liveHeadPicId);
        dest.writeString(this.liveHeadPicIdMD5);
        dest.writeString(this.liveUserName);
        dest.writeString(this.liveTitle);
        dest.writeString(this.liveUserDesc);
        dest.writeString(this.liveUserId);
        dest.writeString(this.distance);
        dest.writeString(this.liveUserStatus);
        dest.writeString(this.pushText);
        // Must stay the final call so user info and vipLevel land after the nine strings, where
        // the Parcel constructor expects them.
        super.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        // Prints the nine live fields, then the inherited toString.
        return "ChatPushLiveMessage{" +
                "liveHeadPicId='" + liveHeadPicId + '\'' +
                ", liveHeadPicIdMD5='" + liveHeadPicIdMD5 + '\'' +
                ", liveUserName='" + liveUserName + '\'' +
                ", liveTitle='" + liveTitle + '\'' +
                ", liveUserDesc='" + liveUserDesc + '\'' +
                ", liveUserId='" + liveUserId + '\'' +
                ", distance='" + distance + '\'' +
                ", liveUserStatus='" + liveUserStatus + '\'' +
                ", pushText='" + pushText + '\'' +
                "} " + super.toString();
    }
}
