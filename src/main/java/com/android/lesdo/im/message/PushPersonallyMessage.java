/*
 * Carries a host's profile card as a one-to-one chat message. The card holds the head picture MD5,
 * name, signature, id, distance and live-room status. The class extends BaseChatMessage, so both
 * serialisation paths combine its six strings with the shared fields. On the JSON path, the six
 * keys are read first, then parseCommonField runs, then the user object. On the Parcel path, the
 * six strings come first and super.writeToParcel follows, and reading back takes the strings, then
 * the user info and vipLevel. All six fields, distance included, are stored as text and pass
 * through unchanged.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * *************************************************************************************************
 * ******************************主播端给用户侧发送独聊消息的消息实体******************************
 * *************************************************************************************************
 **/
@NBSInstrumented
@MessageTag(value = "LSD:PushPersonallyMessage", flag = 3)
public class PushPersonallyMessage extends BaseChatMessage {
    private String liveHeadPicIdMD5;    //主播的头像图片id，MD5值
    private String liveUserName;        //主播的名称
    private String liveSign;            //主播的签名信息
    private String liveUserId;          //主播的ID
    private String distance;            //主播的距离
    private String liveUserStatus;      //主播所在的直播间状态

    /**
     * For senders, who set the fields through the setters before calling encode.
     */
    public PushPersonallyMessage() {

    }

    public PushPersonallyMessage(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 support is required on every Java platform, so this catch is not expected to
            // run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // Malformed JSON throws here, which leaves all six fields null and skips the common
            // fields and user info.
            JSONObject jsonObject = new JSONObject(jsonStr);

            // A field is copied only when its key is present, so a missing key leaves it null.
            if (jsonObject.has("liveHeadPicIdMD5")) {
                liveHeadPicIdMD5 = jsonObject.optString("liveHeadPicIdMD5");
            }
            if (jsonObject.has("liveUserName")) {
                liveUserName = jsonObject.optString("liveUserName");
            }
            if (jsonObject.has("liveSign")) {
                liveSign = jsonObject.optString("liveSign");
            }
            if (jsonObject.has("liveUserId")) {
                liveUserId = jsonObject.optString("liveUserId");
            }
            if (jsonObject.has("distance")) {
                distance = jsonObject.optString("distance");
            }
            if (jsonObject.has("liveUserStatus")) {
                liveUserStatus = jsonObject.optString("liveUserStatus");
            }

            // Common fields are read before "user". If a bad "user" entry makes getJSONObject
            // throw, these and the six fields above stay set.
            parseCommonField(this, jsonObject);

            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reads must follow the write order: six strings, then the user info and vipLevel that this
     * constructor expects super.writeToParcel to have appended in that order.
     */
    protected PushPersonallyMessage(Parcel in) {
        liveHeadPicIdMD5 = in.readString();
        liveUserName = in.readString();
        liveSign = in.readString();
        liveUserId = in.readString();
        distance = in.readString();
        liveUserStatus = in.readString();

        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        vipLevel = in.readString();
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // put drops null values, so an unset field never reaches the payload, and the
            // receiver's has checks leave it null.
            jsonObject.put("liveHeadPicIdMD5", liveHeadPicIdMD5);
            jsonObject.put("liveUserName", liveUserName);

            jsonObject.put("liveSign", liveSign);
            jsonObject.put("liveUserId", liveUserId);

            jsonObject.put("distance", distance);
            jsonObject.put("liveUserStatus", liveUserStatus);

            // Shared superclass fields go into the same object before the optional user entry.
            encodeCommonField(jsonObject);

            if (getJSONUserInfo() != null)
                jsonObject.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String data = jsonObject.toString();
        byte[] resultData = null;
        try {
            // The result stays null only if UTF-8 encoding fails, which the Java platform rules
            // out.
            resultData = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return resultData;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveHeadPicIdMD5);
        dest.writeString(liveUserName);
        dest.writeString(liveSign);
        dest.writeString(liveUserId);
        dest.writeString(distance);
        dest.writeString(liveUserStatus);
        // The superclass appends its data after the six strings, which is the position the Parcel
        // constructor reads from.
        super.writeToParcel(dest, flags);
    }

    /**
     * Android uses this creator to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PushPersonallyMessage> CREATOR = new Parcelable.Creator<PushPersonallyMessage>() {
        @Override
        public PushPersonallyMessage createFromParcel(Parcel in) {
            return new PushPersonallyMessage(in);
        }

        @Override
        public PushPersonallyMessage[] newArray(int size) {
            return new PushPersonallyMessage[size];
        }
    };

    /**
     * Plain accessors for the six private fields that encode and writeToParcel read.
     */
    public String getLiveHeadPicIdMD5() {
        return liveHeadPicIdMD5;
    }

    public void setLiveHeadPicIdMD5(String liveHeadPicIdMD5) {
        this.liveHeadPicIdMD5 = liveHeadPicIdMD5;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public String getLiveSign() {
        return liveSign;
    }

    public void setLiveSign(String liveSign) {
        this.liveSign = liveSign;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLiveUserStatus() {
        return liveUserStatus;
    }

    public void setLiveUserStatus(String liveUserStatus) {
        this.liveUserStatus = liveUserStatus;
    }
}
