/*
 * Defines the message content registered with the Rong IM library under
 * "LSD:LiveConnSendLiveRoomMessage", carrying thirteen public fields: user and stream identifiers,
 * a pull address, a connected room ID, two PicMD5 strings, the adverseIsAudio and isPk flags, and
 * pk start and end times with a pk ID. No no-arg constructor exists, so instances are built only
 * from JSON bytes through the public byte[] constructor or from a Parcel through CREATOR. encode
 * writes the same thirteen keys back as UTF-8 JSON, plus an optional "user" object. writeToParcel
 * and the private Parcel constructor share one field order, which differs from the declaration
 * order.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "LSD:LiveConnSendLiveRoomMessage", flag = 3)
@NBSInstrumented
public class RoomLianMaiAgreeToAnswerMessage extends MessageContent {


    /**
     * createFromParcel reaches the private constructor, so this is the only way code outside the
     * class can restore an instance from a Parcel.
     */
    public static final Parcelable.Creator<RoomLianMaiAgreeToAnswerMessage> CREATOR = new Parcelable.Creator<RoomLianMaiAgreeToAnswerMessage>() {

        public RoomLianMaiAgreeToAnswerMessage createFromParcel(Parcel source) {
            return new RoomLianMaiAgreeToAnswerMessage(source);
        }

        public RoomLianMaiAgreeToAnswerMessage[] newArray(int size) {
            return new RoomLianMaiAgreeToAnswerMessage[size];
        }
    };
    /**
     * All fields are public. Only userID, userName, streamID, extraInfo and pullAddress have
     * getters; the others are read and written directly.
     */
    public int adverseIsAudio;

    public String connLiveRoomId;

    public String converPicMD5;

    public String extraInfo;

    public int isPk;

    /**
     * Both pk times are longs, decoded with optLong and written with writeLong, so values beyond
     * the int range survive both paths.
     */
    public long pkEndTime;

    public String pkId;

    public long pkStartTime;

    public String pullAddress;

    public String streamID;

    public String userID;

    public String userName;

    public String userPicMD5;


    public int describeContents() {
        return 0;
    }

    /**
     * Keys that are absent leave Strings null and numbers 0. optInt and optLong turn non-numeric
     * values into 0. A JSONException goes to ThrowableExtension.printStackTrace, and fields set before it are kept.
     */
    public RoomLianMaiAgreeToAnswerMessage(byte[] data) {
        String jsonstr = null;
        try {
            // Every Java platform must support UTF-8, so jsonstr is not expected to stay null.
            jsonstr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            // Malformed text throws here, before any field is assigned.
            JSONObject jsonObject = new JSONObject(jsonstr);
            // Each has check keeps a missing String key as null, since optString alone would
            // return the empty string.
            if (jsonObject.has("userID")) {
                this.userID = jsonObject.optString("userID");
            }
            if (jsonObject.has("userName")) {
                this.userName = jsonObject.optString("userName");
            }
            if (jsonObject.has("streamID")) {
                this.streamID = jsonObject.optString("streamID");
            }
            if (jsonObject.has("extraInfo")) {
                this.extraInfo = jsonObject.optString("extraInfo");
            }
            if (jsonObject.has("pullAddress")) {
                this.pullAddress = jsonObject.optString("pullAddress");
            }
            if (jsonObject.has("connLiveRoomId")) {
                this.connLiveRoomId = jsonObject.optString("connLiveRoomId");
            }
            if (jsonObject.has("converPicMD5")) {
                this.converPicMD5 = jsonObject.optString("converPicMD5");
            }
            if (jsonObject.has("userPicMD5")) {
                this.userPicMD5 = jsonObject.optString("userPicMD5");
            }
            if (jsonObject.has("adverseIsAudio")) {
                this.adverseIsAudio = jsonObject.optInt("adverseIsAudio");
            }
            if (jsonObject.has("isPk")) {
                this.isPk = jsonObject.optInt("isPk");
            }
            if (jsonObject.has("pkStartTime")) {
                // optLong takes a number or a numeric string; for example, "1700" gives 1700. Any
                // other value gives 0.
                this.pkStartTime = jsonObject.optLong("pkStartTime");
            }
            if (jsonObject.has("pkEndTime")) {
                this.pkEndTime = jsonObject.optLong("pkEndTime");
            }
            if (jsonObject.has("pkId")) {
                this.pkId = jsonObject.optString("pkId");
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Must read in the same order writeToParcel writes, where pkId sits between pkStartTime and
     * pkEndTime and user info comes last. If the two drift apart, the longs and the string are
     * read from the wrong slots.
     */
    private RoomLianMaiAgreeToAnswerMessage(Parcel parcel) {
        this.userID = parcel.readString();
        this.userName = parcel.readString();
        this.streamID = parcel.readString();
        this.extraInfo = parcel.readString();
        this.pullAddress = parcel.readString();
        this.connLiveRoomId = parcel.readString();
        this.converPicMD5 = parcel.readString();
        this.userPicMD5 = parcel.readString();
        this.adverseIsAudio = parcel.readInt();
        this.isPk = parcel.readInt();
        this.pkStartTime = parcel.readLong();
        this.pkId = parcel.readString();
        this.pkEndTime = parcel.readLong();

        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    /**
     * Writes the keys the byte[] constructor reads. A null String field is left out, because
     * JSONObject.put removes a key set to null.
     */
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", this.userID);
            jsonObject.put("userName", this.userName);
            jsonObject.put("streamID", this.streamID);
            jsonObject.put("extraInfo", this.extraInfo);
            jsonObject.put("pullAddress", this.pullAddress);
            jsonObject.put("connLiveRoomId", this.connLiveRoomId);
            jsonObject.put("converPicMD5", this.converPicMD5);
            jsonObject.put("userPicMD5", this.userPicMD5);
            jsonObject.put("adverseIsAudio", this.adverseIsAudio);
            jsonObject.put("isPk", this.isPk);
            jsonObject.put("pkStartTime", this.pkStartTime);
            jsonObject.put("pkId", this.pkId);
            jsonObject.put("pkEndTime", this.pkEndTime);
            // "user" is added only when getJSONUserInfo returns an object.
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        byte[] data = null;
        try {
            // Returns the UTF-8 bytes directly. The null data is returned only when encoding
            // throws.
            return NBSJSONObjectInstrumentation.toString(jsonObject).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            return data;
        }
    }

    /**
     * flags is ignored. This order is what the private constructor reads back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userID);
        dest.writeString(this.userName);
        dest.writeString(this.streamID);
        dest.writeString(this.extraInfo);
        dest.writeString(this.pullAddress);
        dest.writeString(this.connLiveRoomId);
        dest.writeString(this.converPicMD5);
        dest.writeString(this.userPicMD5);
        dest.writeInt(this.adverseIsAudio);
        dest.writeInt(this.isPk);
        dest.writeLong(this.pkStartTime);
        dest.writeString(this.pkId);
        dest.writeLong(this.pkEndTime);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public String getUserID() {
        return this.userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStreamID() {
        return this.streamID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getPullAddress() {
        return this.pullAddress;
    }

    /**
     * Unlike the gift and kick messages, it does not append the inherited toString, so user info
     * is not shown.
     */
    public String toString() {
        return "RoomLianMaiAgreeToAnswerMessage{userID='" + this.userID + '\'' + ", userName='" + this.userName + '\'' + ", streamID='" + this.streamID + '\'' + ", extraInfo='" + this.extraInfo + '\'' + ", pullAddress='" + this.pullAddress + '\'' + ", connLiveRoomId='" + this.connLiveRoomId + '\'' + ", converPicMD5='" + this.converPicMD5 + '\'' + ", userPicMD5='" + this.userPicMD5 + '\'' + ", adverseIsAudio=" + this.adverseIsAudio + ", isPk=" + this.isPk + ", pkStartTime=" + this.pkStartTime + ", pkEndTime=" + this.pkEndTime + ", pkId=" + this.pkId + '}';
    }
}
