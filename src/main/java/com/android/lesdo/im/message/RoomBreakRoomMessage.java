/*
 * A chat-room message telling the room that the anchor ended the live, with a text line and the
 * optional sender. The JSON path (encode and the byte[] constructor) carries just these two
 * values. So does the Parcel path (writeToParcel, the Parcel constructor and CREATOR).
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
 * 房间-主播结束直播，断开聊天室
 */
@MessageTag(value = "LSD:BreakRoomMessage", flag = 3)
public class RoomBreakRoomMessage extends MessageContent {

    private String textContent;

    /**
     * Sending-side constructor; the text is fixed here, as the class has no setter for it.
     */
    public RoomBreakRoomMessage(String textContent) {
        this.textContent = textContent;
    }

    public String getTextContent() {
        return textContent;
    }

    /**
     * Missing keys fall back to defaults: no textContent gives an empty string, and no user leaves
     * UserInfo unset. A payload that fails to parse is logged and leaves the message empty.
     */
    public RoomBreakRoomMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            textContent = jsonObj.optString("textContent");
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
            // The user key appears only when the base class has a user object to give.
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
        // Callers get null only if UTF-8 encoding is reported unsupported.
        return null;
    }

    public static final Creator<RoomBreakRoomMessage> CREATOR = new Creator<RoomBreakRoomMessage>() {
        @Override
        public RoomBreakRoomMessage createFromParcel(Parcel source) {
            return new RoomBreakRoomMessage(source);
        }

        @Override
        public RoomBreakRoomMessage[] newArray(int size) {
            return new RoomBreakRoomMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, text first and then UserInfo, because
        // Parcel values are read back by position.
        dest.writeString(textContent);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    protected RoomBreakRoomMessage(Parcel in) {
        textContent = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
