/*
 * A chat-room message carrying a barrage line together with the sender's VIP level, top-VIP flag
 * and user level. It travels two ways. encode and the byte[] constructor turn it into and out of a
 * UTF-8 JSON object. writeToParcel and the Parcel constructor, reached through CREATOR, copy it
 * between processes. Both paths also carry the sender's UserInfo from the MessageContent base next
 * to the class's own fields.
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
 * 房间-弹幕消息
 */
@MessageTag(value = "LSD:BarrageMessage", flag = 16)
public class RoomBarrageMessage extends MessageContent {

    private String textContent;
    private int vipLevel;
    private int isMaxVip;
    private int userLevel;

    /**
     * On the sending side the three level fields stay 0 until their setters are called, and encode
     * writes them exactly as they are.
     */
    public RoomBarrageMessage(String textContent) {
        this.textContent = textContent;
    }

    public String getTextContent() {
        return textContent;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getIsMaxVip() {
        return isMaxVip;
    }

    public void setIsMaxVip(int isMaxVip) {
        this.isMaxVip = isMaxVip;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * On the receiving side, missing keys do not fail: optString gives an empty string and optInt
     * gives 0, so a payload without vipLevel reads as level 0. Text that does not parse as a JSON
     * object throws JSONException. That exception is only logged, so the fields keep their
     * defaults.
     */
    public RoomBarrageMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            textContent = jsonObj.optString("textContent");
            vipLevel = jsonObj.optInt("vipLevel");
            isMaxVip = jsonObj.optInt("isMaxVip");
            userLevel = jsonObj.optInt("userLevel");
            // The sender is optional; without a user key the base UserInfo stays unset.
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
            jsonObj.put("vipLevel", vipLevel);
            jsonObj.put("isMaxVip", isMaxVip);
            jsonObj.put("userLevel", userLevel);
            // The user key is written only when the base class yields a user object, so the
            // decoding side must treat it as optional.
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
        // Reached only when UTF-8 is reported unsupported, in which case callers get null instead
        // of bytes.
        return null;
    }

    public static final Creator<RoomBarrageMessage> CREATOR = new Creator<RoomBarrageMessage>() {
        @Override
        public RoomBarrageMessage createFromParcel(Parcel source) {
            return new RoomBarrageMessage(source);
        }

        @Override
        public RoomBarrageMessage[] newArray(int size) {
            return new RoomBarrageMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data has no keys, so the write order here must match the read order in the Parcel
        // constructor exactly. UserInfo comes last in both.
        dest.writeString(textContent);
        dest.writeInt(vipLevel);
        dest.writeInt(isMaxVip);
        dest.writeInt(userLevel);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    protected RoomBarrageMessage(Parcel in) {
        textContent = in.readString();
        vipLevel = in.readInt();
        isMaxVip = in.readInt();
        userLevel = in.readInt();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
