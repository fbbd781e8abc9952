/*
 * Carries one line of text as a Rong IM message content under its tag, optionally with the
 * sender's UserInfo. It has two serialized forms that must stay in step when fields change. encode
 * and the byte[] constructor use UTF-8 JSON with textContent and an optional user object.
 * writeToParcel and the Parcel constructor write textContent and then the user info, in that
 * order.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间-关注主播消息
 */
@MessageTag(value = "LSD:AttentionMessage", flag = 16)
public class RoomAttentionMessage extends MessageContent {

    private String textContent;

    public RoomAttentionMessage(String textContent) {
        this.textContent = textContent;
    }

    public String getTextContent() {
        return textContent;
    }

    /**
     * Rebuilds a received message from its JSON bytes; malformed JSON is only printed, leaving
     * textContent null and no user info.
     */
    public RoomAttentionMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString turns a missing key into an empty string rather than null.
            textContent = jsonObj.optString("textContent");
            // User info is optional, so a message without a user key carries none.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("textContent", textContent);
            // The user key is written only when user info is set, matching the optional read in
            // the byte[] constructor.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lets the Parcelable machinery rebuild the message through the Parcel constructor.
     */
    public static final Creator<RoomAttentionMessage> CREATOR = new Creator<RoomAttentionMessage>() {
        @Override
        public RoomAttentionMessage createFromParcel(Parcel source) {
            return new RoomAttentionMessage(source);
        }

        @Override
        public RoomAttentionMessage[] newArray(int size) {
            return new RoomAttentionMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: text first, then user info.
        dest.writeString(textContent);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    protected RoomAttentionMessage(Parcel in) {
        textContent = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
