/*
 * Sends a gift event from a PK in one live room on to another room as a chat-library message. It
 * holds a gift id, the originating host's id and a repeat count. encode and the byte constructor
 * map these to UTF-8 JSON with an optional user object. The Parcel constructor and writeToParcel
 * carry them as an int, a string, an int and then the user info. equals matches messages on gift
 * id and sender user id only.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * *************************************************************************************************
 * ***********************************直播间主播PK相关的消息外发实体***********************************
 * *************************************************************************************************
 **/
@NBSInstrumented
@MessageTag(value = "LSD:PkMsgToAnotherRoomMessage", flag = 3)
public class PKToAnotherRoomMessage extends MessageContent {
    private int giftID;
    private String originLiveUserID;
    private int continuousNum;

    @Override
    public String toString() {
        return "RoomGiftMessage{" +
                "giftID=" + giftID +
                "originLiveUserID=" + originLiveUserID +
                "continuousNum=" + continuousNum +
                "} " + super.toString();
    }

    /**
     * Two messages are equal when giftID matches and their users' ids match, and TextUtils.equals
     * counts two null ids as equal. originLiveUserID and continuousNum are ignored, so gift 5 from
     * user "a" with continuousNum 1 equals gift 5 from user "a" with continuousNum 3.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj instanceof PKToAnotherRoomMessage) {
            UserInfo otherUser = ((PKToAnotherRoomMessage) obj).getUserInfo();
            UserInfo thisUser = getUserInfo();
            // A missing UserInfo on either side becomes a null id instead of throwing.
            boolean userResult = TextUtils.equals(otherUser == null ? null : otherUser.getUserId(), thisUser == null ? null : thisUser.getUserId());
            result = ((PKToAnotherRoomMessage) obj).giftID == giftID && userResult;
            return result;

        }
        return false;
    }

    /**
     * For senders, who set the fields through the setters before encoding.
     */
    public PKToAnotherRoomMessage() {

    }

    public PKToAnotherRoomMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // Invalid JSON throws here, which leaves giftID and continuousNum at 0 and
            // originLiveUserID null.
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("giftID")) {
                // optInt gives 0 when the value cannot be read as a number, the same as when the
                // key is absent.
                giftID = jsonObject.optInt("giftID");
            }
            if (jsonObject.has("originLiveUserID")) {
                originLiveUserID = jsonObject.optString("originLiveUserID");
            }
            if (jsonObject.has("continuousNum")) {
                continuousNum = jsonObject.optInt("continuousNum");
            }

            // getJSONObject throws when "user" is not an object. The catch below swallows the
            // exception, and the three fields already read keep their values.
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Must mirror writeToParcel exactly: an int, a string, an int, then the user info.
     */
    protected PKToAnotherRoomMessage(Parcel in) {
        giftID = in.readInt();
        originLiveUserID = in.readString();
        continuousNum = in.readInt();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObject = new JSONObject();
        try {
            // The ints are always written, so a zero giftID still appears in the payload, while
            // put drops a null originLiveUserID.
            jsonObject.put("giftID", giftID);
            jsonObject.put("originLiveUserID", originLiveUserID);
            jsonObject.put("continuousNum", continuousNum);

            if (getJSONUserInfo() != null)
                jsonObject.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String data = jsonObject.toString();
        byte[] resultData = null;
        try {
            resultData = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return resultData;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(giftID);
        dest.writeString(originLiveUserID);
        dest.writeInt(continuousNum);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Android rebuilds instances from a Parcel through this creator, which calls the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<PKToAnotherRoomMessage> CREATOR = new Parcelable.Creator<PKToAnotherRoomMessage>() {
        @Override
        public PKToAnotherRoomMessage createFromParcel(Parcel in) {
            return new PKToAnotherRoomMessage(in);
        }

        @Override
        public PKToAnotherRoomMessage[] newArray(int size) {
            return new PKToAnotherRoomMessage[size];
        }
    };


    /**
     * Plain accessors for the private fields that encode and writeToParcel read.
     */
    public int getGiftID() {
        return giftID;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public String getOriginLiveUserID() {
        return originLiveUserID;
    }

    public void setOriginLiveUserID(String originLiveUserID) {
        this.originLiveUserID = originLiveUserID;
    }

    public int getContinuousNum() {
        return continuousNum;
    }

    public void setContinuousNum(int continuousNum) {
        this.continuousNum = continuousNum;
    }
}
