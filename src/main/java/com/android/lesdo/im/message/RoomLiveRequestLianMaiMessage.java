/*
 * Converts a message holding a user ID, user name, room ID, an int isPk and a pkId to and from
 * UTF-8 JSON and Android parcels, under the Rong IM tag LSD:LiveRequestLianMaiMessage. An outgoing
 * message starts from the no-argument constructor and is filled through setters or the public
 * fields, then encode turns it into bytes. An incoming one comes from the byte-array constructor.
 * writeToParcel and the private Parcel constructor must agree on field order, including where the
 * int sits among the strings.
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

@MessageTag(value = "LSD:LiveRequestLianMaiMessage", flag = 3)
@NBSInstrumented
public class RoomLiveRequestLianMaiMessage extends MessageContent {
    public String userID;
    public String userName;
    public String roomID;
    public int isPk;
    public String pkId;

    /**
     * All strings start null and isPk starts at 0 until the caller sets them.
     */
    public RoomLiveRequestLianMaiMessage() {

    }

    /**
     * String fields are assigned only when their key exists, so absent keys stay null. Any JSON
     * error is printed and swallowed, keeping the fields already read.
     */
    public RoomLiveRequestLianMaiMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("userID"))
                userID = jsonObj.optString("userID");
            if (jsonObj.has("userName"))
                userName = jsonObj.optString("userName");
            if (jsonObj.has("roomID"))
                roomID = jsonObj.optString("roomID");
            if (jsonObj.has("pkId"))
                pkId = jsonObj.optString("pkId");
            // isPk keeps 0 when the key is absent. optInt also converts a numeric string, so "1"
            // reads as 1, and it gives 0 for text it cannot parse.
            if (jsonObj.has("isPk"))
                isPk = jsonObj.optInt("isPk");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("userID", userID);
            jsonObj.put("userName", userName);
            jsonObj.put("roomID", roomID);
            // isPk is a primitive, so it is always written. A null string field, by contrast, has
            // its key removed by put.
            jsonObj.put("isPk", isPk);
            jsonObj.put("pkId", pkId);

            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // Java guarantees UTF-8 support, so the null return is not expected in practice.
            return NBSJSONObjectInstrumentation.toString(jsonObj).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as userID, userName, roomID, isPk as an int, then pkId and UserInfo; the Parcel
        // constructor must read in this same sequence.
        dest.writeString(userID);
        dest.writeString(userName);
        dest.writeString(roomID);
        dest.writeInt(isPk);
        dest.writeString(pkId);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * Android finds this static field by name when unparcelling.
     */
    public static final Parcelable.Creator<RoomLiveRequestLianMaiMessage> CREATOR = new Creator<RoomLiveRequestLianMaiMessage>() {


        @Override
        public RoomLiveRequestLianMaiMessage createFromParcel(Parcel source) {
            return new RoomLiveRequestLianMaiMessage(source);
        }

        @Override
        public RoomLiveRequestLianMaiMessage[] newArray(int size) {
            return new RoomLiveRequestLianMaiMessage[size];
        }
    };

    private RoomLiveRequestLianMaiMessage(Parcel in) {
        this.userID = in.readString();
        this.userName = in.readString();
        this.roomID = in.readString();
        this.isPk = in.readInt();
        this.pkId = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public int getIsPk() {
        return isPk;
    }

    public void setIsPk(int isPk) {
        this.isPk = isPk;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    @Override
    public String toString() {
        return "RoomLiveRequestLianMaiMessage{" +
                "userID='" + userID + '\'' +
                ", userName='" + userName + '\'' +
                ", roomID='" + roomID + '\'' +
                ", isPk='" + isPk + '\'' +
                ", pkId='" + pkId + '\'' +
                '}';
    }
}
