/*
 * Defines the gift message content registered with the Rong IM library under the tag
 * "LSD:GiftMessage", holding gift identity, price, text, VIP and animation flags, interval
 * settings, a continuation count and random-gift fields. The byte[] constructor decodes UTF-8
 * JSON, and encode writes the same key names back, so the two round-trip every field plus the
 * optional "user" object. writeToParcel and the protected Parcel constructor move the same fields
 * in one fixed order, and CREATOR connects that constructor to Android's Parcelable mechanism.
 * equals groups messages by gift ID and sender user ID, but only when this message's isContinuity
 * is 1.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;
import android.text.TextUtils;

import com.android.lesdo.util.LogUtil;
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
 * 礼物消息msg
 *
 */
@MessageTag(value = "LSD:GiftMessage", flag = 3)
@NBSInstrumented
public class RoomGiftMessage extends MessageContent {
    private int giftID; //小礼物ID
    private String giftName; //小礼物名称
    private String giftFileName; //小礼物文件名
    private int giftPrice; //小礼物价格
    /**
     * Carried under the key "textContent". encode drops a null value, because JSONObject.put
     * removes a key whose value is null, so decoding gives null back.
     */
    private String textContent;

    private int vipLevel;
    private int isMaxVip;
    /**
     * equals treats exactly 1 as continuous. With 0, 2 or any other value here, equals returns
     * false whatever the gift and user.
     */
    private int isContinuity;
    private int isAnimation;
    /**
     * Neither interval is read inside this class. Both this one and the Ios value below pass
     * unchanged through JSON, Parcel and toString.
     */
    private int giftIntervalTimeAndroid;
    private int giftIntervalTimeIos;
    /**
     * Nothing here increments it. It changes only through setContinueNum or decoding.
     */
    private int continueNum;

    private int randomType;
    private int randomGiftID;

    private int isCelebration;

    public int getRandomGiftID() {
        return randomGiftID;
    }

    public void setRandomGiftID(int randomGiftID) {
        this.randomGiftID = randomGiftID;
    }

    public int getRandomType() {
        return randomType;
    }

    public void setRandomType(int randomType) {
        this.randomType = randomType;
    }

    public int getIsCelebration() {
        return isCelebration;
    }

    public void setIsCelebration(int isCelebration) {
        this.isCelebration = isCelebration;
    }
    @Override
    public String toString() {
        // Lists every field, in an order that differs from the Parcel layout, then appends the
        // inherited toString. It does not feed encode or the Parcel format.
        return "RoomGiftMessage{" +
                "giftID=" + giftID +
                ", giftName='" + giftName + '\'' +
                ", giftPrice=" + giftPrice +
                ", textContent='" + textContent + '\'' +
                ", vipLevel=" + vipLevel +
                ", isMaxVip=" + isMaxVip +
                ", isContinuity=" + isContinuity +
                ", isAnimation=" + isAnimation +
                ", giftFileName='" + giftFileName + '\'' +
                ", giftIntervalTimeAndroid=" + giftIntervalTimeAndroid +
                ", giftIntervalTimeIos=" + giftIntervalTimeIos +
                ", continueNum=" + continueNum +
                ", randomGiftID=" + randomGiftID +
                ", randomType=" + randomType +
                ", isCelebration=" + isCelebration +
                "} " + super.toString();
    }

    // 同一用户的同一连续礼物视为相等
    @Override
    public boolean equals(Object obj) {
        // Because result starts false, null or any object that is not a RoomGiftMessage compares
        // unequal.
        boolean result = false;

        if (obj instanceof RoomGiftMessage) {
            // giftID values are compared as plain ints. Two messages whose JSON lacked "giftID"
            // both hold 0 and pass this test.
            boolean idEuqal = ((RoomGiftMessage) obj).giftID == this.giftID;
            // Only this object's flag is checked. Example: a has giftID 7, user "u1", isContinuity
            // 1, and b has giftID 7, user "u1", isContinuity 0. Then a.equals(b) is true and
            // b.equals(a) is false.
            boolean isContinue = this.isContinuity == 1;
            // A message without user info counts as having a null user id. TextUtils.equals treats
            // two null user ids as equal.
            UserInfo otherUser = ((RoomGiftMessage) obj).getUserInfo();
            UserInfo thisUser = this.getUserInfo();
            boolean userInfoEqual = TextUtils.equals(otherUser == null ? null : otherUser.getUserId(), thisUser == null ? null : thisUser.getUserId());
            // Every call writes a log line with the three partial results, including calls that
            // collections make through equals.
            LogUtil.log("room msg equal result " + idEuqal+ " ---- " +userInfoEqual+" ---- isContinue ---- "+isContinue, new Object[0]);
            if (idEuqal && userInfoEqual && isContinue) {
                result = true;
            }
        }

        return result;
    }

    public int getContinueNum() {
        return continueNum;
    }

    public void setContinueNum(int continueNum) {
        this.continueNum = continueNum;
    }

    /**
     * Leaves every int at 0 and every String and the user info null until the setters are called.
     */
    public RoomGiftMessage() {

    }

    /**
     * Keys that are absent leave the field at 0 or null. optInt turns a numeric string such as "5"
     * into 5 and a non-numeric value into 0. A JSONException is passed to ThrowableExtension.printStackTrace, and fields
     * assigned before the failure keep their values.
     */
    public RoomGiftMessage(byte[] data) {
        String jsonstr = null;
        try {
            // Every Java platform must support UTF-8, so the catch below is not expected to run.
            // If it did, jsonstr would stay null.
            jsonstr = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // Malformed text throws JSONException here, before any field is assigned.
            JSONObject jsonObject = new JSONObject(jsonstr);
            // The has checks matter for the String keys. optString on a missing key returns the
            // empty string, while skipping the assignment keeps the field null.
            if (jsonObject.has("giftID")) {
                this.giftID = jsonObject.optInt("giftID");
            }
            if (jsonObject.has("giftPrice")) {
                this.giftPrice = jsonObject.optInt("giftPrice");
            }
            if (jsonObject.has("giftName")) {
                this.giftName = jsonObject.optString("giftName");
            }
            if (jsonObject.has("textContent")) {
                this.textContent = jsonObject.optString("textContent");
            }
            if (jsonObject.has("vipLevel")) {
                this.vipLevel = jsonObject.optInt("vipLevel");
            }
            if (jsonObject.has("isMaxVip")) {
                this.isMaxVip = jsonObject.optInt("isMaxVip");
            }
            if (jsonObject.has("isContinuity")) {
                this.isContinuity = jsonObject.optInt("isContinuity");
            }
            if (jsonObject.has("isAnimation")) {
                this.isAnimation = jsonObject.optInt("isAnimation");
            }
            if (jsonObject.has("giftIntervalTimeAndroid")) {
                this.giftIntervalTimeAndroid = jsonObject.optInt("giftIntervalTimeAndroid");
            }
            if (jsonObject.has("giftIntervalTimeIos")) {
                this.giftIntervalTimeIos = jsonObject.optInt("giftIntervalTimeIos");
            }
            if (jsonObject.has("continueNum")) {
                this.continueNum = jsonObject.optInt("continueNum");
            }
            if (jsonObject.has("giftFileName")) {
                this.giftFileName = jsonObject.optString("giftFileName");
            }
            if (jsonObject.has("randomType")) {
                this.randomType = jsonObject.optInt("randomType");
            }
            if (jsonObject.has("randomGiftID")) {
                this.randomGiftID = jsonObject.optInt("randomGiftID");
            }
            if (jsonObject.has("isCelebration")) {
                this.isCelebration = jsonObject.optInt("isCelebration");
            }
            //User
            if (jsonObject.has("user")) {
                // Parsed last. If "user" is not a JSON object, getJSONObject throws after every
                // gift field is already set, and the user info stays unset.
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);

        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing one read without the matching
     * write shifts every later value; for example, giftName would pick up the giftFileName string.
     */
    protected RoomGiftMessage(Parcel in) {
        this.giftID = in.readInt();
        this.giftName = in.readString();
        this.giftFileName = in.readString();
        this.giftPrice = in.readInt();
        this.textContent = in.readString();
        this.vipLevel = in.readInt();
        this.isMaxVip = in.readInt();
        this.isContinuity = in.readInt();
        this.isAnimation = in.readInt();
        this.giftIntervalTimeAndroid = in.readInt();
        this.giftIntervalTimeIos = in.readInt();
        this.continueNum = in.readInt();

        this.randomType = in.readInt();
        this.randomGiftID = in.readInt();
        this.isCelebration = in.readInt();

        // User info comes last, mirroring the final write in writeToParcel.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }


    public int getIsMaxVip() {
        return isMaxVip;
    }

    public void setIsMaxVip(int isMaxVip) {
        this.isMaxVip = isMaxVip;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Puts the same key names the byte[] constructor reads. A null giftName, giftFileName or
     * textContent is omitted, because put with null removes the key, and it decodes back as null.
     */
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("giftID", this.giftID);
            jsonObject.put("giftName", this.giftName);
            jsonObject.put("giftPrice", this.giftPrice);
            jsonObject.put("textContent", this.textContent);
            jsonObject.put("vipLevel", this.vipLevel);
            jsonObject.put("isMaxVip", this.isMaxVip);
            jsonObject.put("isContinuity", this.isContinuity);
            jsonObject.put("isAnimation", this.isAnimation);
            jsonObject.put("giftIntervalTimeAndroid", this.giftIntervalTimeAndroid);
            jsonObject.put("giftIntervalTimeIos", this.giftIntervalTimeIos);
            jsonObject.put("continueNum", this.continueNum);
            jsonObject.put("giftFileName", this.giftFileName);
            jsonObject.put("randomType", this.randomType);
            jsonObject.put("randomGiftID", this.randomGiftID);
            jsonObject.put("isCelebration", this.isCelebration);
            // "user" is added only when the inherited getJSONUserInfo returns an object. Without
            // user info, the output has no "user" key.
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            // On a JSONException, the keys put so far remain and the object is still serialized
            // below.
            ThrowableExtension.printStackTrace(e);
        }
        byte[] data = null;
        try {
            // Serializes the JSONObject through the instrumentation helper's toString, then
            // encodes the text as UTF-8.
            data = NBSJSONObjectInstrumentation.toString(jsonObject).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // data is null only when UTF-8 encoding throws.
        return data;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted. Values go out in a fixed order that the Parcel constructor reads
     * back one for one, with the user info last.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.giftID);
        dest.writeString(this.giftName);
        dest.writeString(this.giftFileName);
        dest.writeInt(this.giftPrice);
        dest.writeString(this.textContent);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.isMaxVip);
        dest.writeInt(this.isContinuity);
        dest.writeInt(this.isAnimation);
        dest.writeInt(this.giftIntervalTimeAndroid);
        dest.writeInt(this.giftIntervalTimeIos);
        dest.writeInt(this.continueNum);
        dest.writeInt(this.randomType);
        dest.writeInt(this.randomGiftID);
        dest.writeInt(this.isCelebration);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Android's Parcelable contract looks up this public static field. createFromParcel delegates
     * to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<RoomGiftMessage> CREATOR = new Creator<RoomGiftMessage>() {
        public RoomGiftMessage createFromParcel(Parcel source) {
            return new RoomGiftMessage(source);
        }

        public RoomGiftMessage[] newArray(int size) {
            return new RoomGiftMessage[size];
        }
    };

    public int getGiftID() {
        return giftID;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public int getIsAnimation() {
        return isAnimation;
    }

    public void setIsAnimation(int isAnimation) {
        this.isAnimation = isAnimation;
    }

    public int getIsContinuity() {
        return isContinuity;
    }

    /**
     * Changing this value changes equals: only 1 lets this message match another.
     */
    public void setIsContinuity(int isContinuity) {
        this.isContinuity = isContinuity;
    }

    public String getGiftFileName() {
        return giftFileName;
    }

    public void setGiftFileName(String giftFileName) {
        this.giftFileName = giftFileName;
    }

    public int getGiftIntervalTimeAndroid() {
        return giftIntervalTimeAndroid;
    }

    public void setGiftIntervalTimeAndroid(int giftIntervalTimeAndroid) {
        this.giftIntervalTimeAndroid = giftIntervalTimeAndroid;
    }

    public int getGiftIntervalTimeIos() {
        return giftIntervalTimeIos;
    }

    public void setGiftIntervalTimeIos(int giftIntervalTimeIos) {
        this.giftIntervalTimeIos = giftIntervalTimeIos;
    }
}
