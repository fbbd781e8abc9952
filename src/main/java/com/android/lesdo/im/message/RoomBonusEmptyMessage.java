/*
 * A chat-room notice that a red envelope has been emptied, holding one text line and the optional
 * sender. encode and the byte[] constructor map it to and from a UTF-8 JSON object. writeToParcel
 * and the Parcel constructor, used by CREATOR, copy the same two values in a fixed order.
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
 * 房间-红包被领完
 */
@MessageTag(value = "LSD:BonusEmptyMessage", flag = 3)
public class RoomBonusEmptyMessage extends MessageContent {

    private String textContent;

    /**
     * Empty constructor for the sending side; textContent is filled in afterwards through
     * setTextContent. Until then it is null, and org.json's put with a null value leaves the
     * textContent key out of the encoded JSON.
     */
    public RoomBonusEmptyMessage() {
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * A missing textContent reads as an empty string, and a missing user leaves UserInfo unset.
     * Malformed JSON is logged and the message stays empty.
     */
    public RoomBonusEmptyMessage(byte[] data) {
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
            // The sender is added only when present, which matches the has check in the byte[]
            // constructor.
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
        // Returned only when UTF-8 is reported unsupported.
        return null;
    }

    public static final Creator<RoomBonusEmptyMessage> CREATOR = new Creator<RoomBonusEmptyMessage>() {
        @Override
        public RoomBonusEmptyMessage createFromParcel(Parcel source) {
            return new RoomBonusEmptyMessage(source);
        }

        @Override
        public RoomBonusEmptyMessage[] newArray(int size) {
            return new RoomBonusEmptyMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Text is written first, then UserInfo; the Parcel constructor reads them in that same
        // order.
        dest.writeString(textContent);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    protected RoomBonusEmptyMessage(Parcel in) {
        textContent = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
