/*
 * Carries a live-room message tagged "LSD:LiveGiftTransmitMessage" with the same shape as the gift
 * spot message: a text and the ints vipLevel, isMaxVip and userLevel. encode writes these and the
 * sender's UserInfo as UTF-8 JSON. The byte[] constructor restores every key that is present and
 * rebuilds UserInfo from "user" through parseJsonToUserInfo. writeToParcel and the protected
 * Parcel constructor, reached through CREATOR, share one fixed field order.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "LSD:LiveGiftTransmitMessage", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RoomLiveGiftTransmitMessage extends MessageContent {

    private String textContent;
    private int vipLevel;
    private int isMaxVip;
    private int userLevel;

    public RoomLiveGiftTransmitMessage(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Every field stays at its default: text null, ints 0 and no UserInfo.
     */
    public RoomLiveGiftTransmitMessage() {
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public RoomLiveGiftTransmitMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Keys are applied only when present; e.g. {"textContent":"hi","userLevel":5} gives
            // text "hi", vipLevel 0, isMaxVip 0 and userLevel 5.
            if (jsonObj.has("textContent"))
                textContent = jsonObj.optString("textContent");
            if (jsonObj.has("vipLevel"))
                vipLevel = jsonObj.optInt("vipLevel");
            if (jsonObj.has("isMaxVip"))
                isMaxVip = jsonObj.optInt("isMaxVip");
            if (jsonObj.has("userLevel"))
                userLevel = jsonObj.optInt("userLevel");
            // "user" is handled after the plain fields, so a malformed "user" value throws into
            // the catch below without undoing the fields already read.
            if (jsonObj.has("user")) {
                JSONObject user = jsonObj.getJSONObject("user");
                UserInfo userInfo = parseJsonToUserInfo(user);
                this.setUserInfo(userInfo);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The ints are always written, while a null textContent removes its key rather than
            // writing null.
            jsonObj.put("textContent", textContent);
            jsonObj.put("vipLevel", vipLevel);
            jsonObj.put("isMaxVip", isMaxVip);
            jsonObj.put("userLevel", userLevel);
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // This is reached only if UTF-8 encoding is unavailable.
        return null;
    }

    public static final Creator<RoomLiveGiftTransmitMessage> CREATOR = new Creator<RoomLiveGiftTransmitMessage>() {

        @Override
        public RoomLiveGiftTransmitMessage createFromParcel(Parcel source) {
            return new RoomLiveGiftTransmitMessage(source);
        }

        @Override
        public RoomLiveGiftTransmitMessage[] newArray(int size) {
            return new RoomLiveGiftTransmitMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // textContent, vipLevel, isMaxVip, userLevel, then UserInfo: the protected constructor
        // must read in this same order or every later value shifts.
        dest.writeString(textContent);
        dest.writeInt(vipLevel);
        dest.writeInt(isMaxVip);
        dest.writeInt(userLevel);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * This expects a parcel written by writeToParcel and is reachable from subclasses and CREATOR.
     */
    protected RoomLiveGiftTransmitMessage(Parcel in) {
        textContent = in.readString();
        vipLevel = in.readInt();
        isMaxVip = in.readInt();
        userLevel = in.readInt();
        this.setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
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
     * The output lists the four own fields, then appends the base class's toString.
     */
    @Override
    public String toString() {
        return "NewRoomLiveGiftTransmitMessage{" +
                "textContent='" + textContent + '\'' +
                ", vipLevel=" + vipLevel +
                ", isMaxVip=" + isMaxVip +
                ", userLevel=" + userLevel +
                "} " + super.toString();
    }
}
