/*
 * Carries a room chat text line with the sender's VIP level, a max-VIP flag and user level, plus
 * user info from the base class. The three levels are ints and encode always writes them, so a
 * receiver sees 0 rather than an absent key. textContent is dropped from the JSON when it is null.
 * encode and the byte[] constructor form the network pair, and writeToParcel and the Parcel
 * constructor the in-process pair. toString lists the four fields followed by the base class's own
 * string.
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

/**
 * 房间-文本消息
 *
 */
@MessageTag(value = "LSD:TextMessage", flag = 16)
public class RoomTextMessage extends MessageContent {

    // 消息文本内容
    private String textContent;
    // VIP 等级
    private int vipLevel;
    // 是否完成的VIP等级
    private int isMaxVip;
    // 普通用户等级
    private int userLevel;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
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

    public RoomTextMessage(String content) {
        this.textContent = content;
    }

    /**
     * Leaves all levels at 0 and the text null. Set them through the setters before calling
     * encode.
     */
    public RoomTextMessage() {

    }

    public static final Creator<RoomTextMessage> CREATOR = new Creator<RoomTextMessage>() {
        @Override
        public RoomTextMessage createFromParcel(Parcel source) {
            return new RoomTextMessage(source);
        }

        @Override
        public RoomTextMessage[] newArray(int size) {
            return new RoomTextMessage[size];
        }
    };

    /**
     * optInt converts numbers and numeric strings: {"vipLevel":"3"} gives 3, and a non-numeric
     * value gives 0. A missing key also gives 0, since the field keeps its default. Invalid JSON
     * leaves every field at its default, and the exception is only printed.
     */
    public RoomTextMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("textContent")) {
                textContent = jsonObj.optString("textContent");
            }
            if (jsonObj.has("vipLevel")) {
                vipLevel = jsonObj.optInt("vipLevel");
            }
            if (jsonObj.has("isMaxVip")) {
                isMaxVip = jsonObj.optInt("isMaxVip");
            }
            if (jsonObj.has("userLevel")) {
                userLevel = jsonObj.optInt("userLevel");
            }
            if (jsonObj.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The ints go in as JSON numbers even when they are 0. Only textContent can be missing: when
     * it is null, put removes the key.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("textContent", textContent);
            jsonObj.put("vipLevel", vipLevel);
            jsonObj.put("isMaxVip", isMaxVip);
            jsonObj.put("userLevel", userLevel);
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        byte[] result = null;

        try {
            result = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Text goes first, then the three ints in the order vipLevel, isMaxVip, userLevel. The Parcel
     * constructor reads them back in exactly this order, and a mismatch would shift the ints
     * between fields without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.textContent);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.isMaxVip);
        dest.writeInt(this.userLevel);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }


    protected RoomTextMessage(Parcel in) {
        this.textContent = in.readString();
        this.vipLevel = in.readInt();
        this.isMaxVip = in.readInt();
        this.userLevel = in.readInt();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public String toString() {
        return "RoomTextMessage{" +
                "textContent='" + textContent + '\'' +
                ", vipLevel=" + vipLevel +
                ", isMaxVip=" + isMaxVip +
                ", userLevel=" + userLevel +
                "} " + super.toString();
    }
}
