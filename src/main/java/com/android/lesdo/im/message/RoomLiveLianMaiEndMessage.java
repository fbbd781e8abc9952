/*
 * Converts a message holding a stream ID, user ID, user name and pull address to and from its two
 * transport forms, under the Rong IM tag LSD:LiveLianMaiEndMessage. The byte-array constructor
 * reads a UTF-8 JSON payload, and encode writes the same four keys back, plus a "user" object when
 * the base class supplies one. writeToParcel and the private Parcel constructor form the second
 * path, and they must move the fields in the same order, with the sender's UserInfo last.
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

@MessageTag(value = "LSD:LiveLianMaiEndMessage", flag = 3)
@NBSInstrumented
public class RoomLiveLianMaiEndMessage extends MessageContent {
    public String streamID;
    public String userId;
    public String userName;
    public String pullAddress;

    /**
     * Each field is set only when its key is present, so a missing key leaves that field null. A
     * null array throws NullPointerException from the String constructor, and neither catch
     * handles it.
     */
    public RoomLiveLianMaiEndMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // A malformed payload is printed and swallowed, so the object is still built with whatever
        // fields were read before the failure.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("streamID"))
                streamID = jsonObj.optString("streamID");
            if (jsonObj.has("userId"))
                userId = jsonObj.optString("userId");
            if (jsonObj.has("userName"))
                userName = jsonObj.optString("userName");
            if (jsonObj.has("pullAddress"))
                pullAddress = jsonObj.optString("pullAddress");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // On Android's org.json, put with a null value removes the key, so a null field is
            // left out of the JSON; decoding then leaves it null again because of the has checks.
            jsonObj.put("streamID", streamID);
            jsonObj.put("userId", userId);
            jsonObj.put("userName", userName);
            jsonObj.put("pullAddress", pullAddress);
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // Java requires every runtime to support UTF-8, so the null return below is not
            // expected in practice.
            return NBSJSONObjectInstrumentation.toString(jsonObj).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in exactly this order; adding or moving a field on one
        // side only shifts every later read.
        dest.writeString(streamID);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(pullAddress);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * Android looks up this static field by name when it rebuilds the message from a Parcel.
     */
    public static final Parcelable.Creator<RoomLiveLianMaiEndMessage> CREATOR = new Creator<RoomLiveLianMaiEndMessage>() {


        @Override
        public RoomLiveLianMaiEndMessage createFromParcel(Parcel source) {
            return new RoomLiveLianMaiEndMessage(source);
        }

        @Override
        public RoomLiveLianMaiEndMessage[] newArray(int size) {
            return new RoomLiveLianMaiEndMessage[size];
        }
    };

    private RoomLiveLianMaiEndMessage(Parcel in) {
        this.streamID = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.pullAddress = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getStreamID() {
        return streamID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPullAddress() {
        return pullAddress;
    }

    public void setPullAddress(String pullAddress) {
        this.pullAddress = pullAddress;
    }

    @Override
    public String toString() {
        return "RoomLianMaiAgreeToAnswerMessageMessage{" +
                ", streamID='" + streamID + '\'' +
                ", pullAddress='" + pullAddress + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

}
