/*
 * Defines the kick-user message registered with the Rong IM library under "LSD:KickUserMessage",
 * carrying the kicked user's ID plus optional user info. The byte[] constructor and encode convert
 * to and from UTF-8 JSON with the keys "byKickUserId" and "user". writeToParcel and the Parcel
 * constructor move the same two values in a fixed order.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;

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

/**
 * @describe 踢人消息
 *
 */
@MessageTag(value = "LSD:KickUserMessage", flag = 3)
@NBSInstrumented
public class RoomKickUserMessage extends MessageContent {
    private String byKickUserId;//  被踢人的id

    public RoomKickUserMessage() {
    }

    /**
     * Sets only the target ID. User info stays unset until setUserInfo is called.
     */
    public RoomKickUserMessage(String byKickUserId) {
        this.byKickUserId = byKickUserId;
    }

    /**
     * A missing "byKickUserId" leaves it null. User info is set only when "user" is a JSON object.
     * A JSONException goes to ThrowableExtension.printStackTrace and leaves the fields as parsed so far.
     */
    public RoomKickUserMessage(byte[] data) {
        String jsonstr = null;
        try {
            // UTF-8 is required on every Java platform, so the catch is not expected to run.
            jsonstr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            // Malformed JSON throws here and is caught below, leaving byKickUserId null.
            JSONObject jsonObject = new JSONObject(jsonstr);
            if (jsonObject.has("byKickUserId")) {
                this.byKickUserId = jsonObject.optString("byKickUserId");
            }
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * A null byKickUserId is left out, because JSONObject.put removes a key given null, so
     * decoding leaves it null too. "user" is written only when getJSONUserInfo returns an object.
     */
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("byKickUserId", this.byKickUserId);
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        byte[] data = null;
        try {
            data = NBSJSONObjectInstrumentation.toString(jsonObject).getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // null only if UTF-8 encoding throws.
        return data;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This order, ID then user info, must match the reads in the Parcel constructor below.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.byKickUserId);
        ParcelUtils.writeToParcel(dest, getUserInfo());

    }

    protected RoomKickUserMessage(Parcel in) {
        this.byKickUserId = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Used by Android's Parcelable machinery. createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<RoomKickUserMessage> CREATOR = new Creator<RoomKickUserMessage>() {
        public RoomKickUserMessage createFromParcel(Parcel source) {
            return new RoomKickUserMessage(source);
        }

        public RoomKickUserMessage[] newArray(int size) {
            return new RoomKickUserMessage[size];
        }
    };

    public String getByKickUserId() {
        return byKickUserId;
    }

    public void setByKickUserId(String byKickUserId) {
        this.byKickUserId = byKickUserId;
    }

    @Override
    public String toString() {
        // Appends the inherited toString. Neither wire format uses this string.
        return "RoomKickUserMessage{" +
                "byKickUserId='" + byKickUserId + '\'' +
                "} " + super.toString();
    }
}
