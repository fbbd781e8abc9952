/*
 * Announces a user joining or leaving a room. It carries the action code, VIP and user levels, two
 * MD5 strings for the car entry images, a hint text, and user info. Instances come from the nested
 * Builder, which copies its seven values into the private constructor, or from the bare
 * constructor, received JSON bytes or a parcel. encode and the byte[] constructor use the same
 * seven keys plus "user". writeToParcel and the Parcel constructor use one fixed order: four ints,
 * then three strings, then user info.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;

import com.android.lesdo.util.LogUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户加入/退出房间
 */
@MessageTag(value = "LSD:UserActionMessage", flag = 16)
public class RoomUserActionMessage extends MessageContent {

    // join 消息类型
    public static final int JOIN = 1;
    // leave 消息类型
    public static final int LEAVE = 2;
    // join with car 消息类型
    public static final int JOIN_WITH_CAR = 3;
    // 动作类型
    private int actionStatus;
    //VIP 等级
    private int vipLevel;
    //是否 VIP 等级
    private int isMaxVip;
    //用户等级
    private int userLevel;
    //座驾资源图片 md5
    private String carEnterImgMD5;
    //座驾资源图片背景MD5
    private String carEnterBackImgMD5;
    //提示消息文本内容
    private String textContent;

    /**
     * Leaves every int at 0 and every string null. The setters fill them in before encode is
     * called.
     */
    public RoomUserActionMessage() {
    }

    /**
     * The value is JOIN, LEAVE or JOIN_WITH_CAR only if the sender used those constants; nothing
     * checks it. A payload without actionStatus yields 0, which matches none of the three.
     */
    public int getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getIsMaxVip() {
        return isMaxVip;
    }

    public void setIsMaxVip(int isMaxVip) {
        this.isMaxVip = isMaxVip;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getCarEnterImgMD5() {
        return carEnterImgMD5;
    }

    public void setCarEnterImgMD5(String carEnterImgMD5) {
        this.carEnterImgMD5 = carEnterImgMD5;
    }

    public String getCarEnterBackImgMD5() {
        return carEnterBackImgMD5;
    }

    public void setCarEnterBackImgMD5(String carEnterBackImgMD5) {
        this.carEnterBackImgMD5 = carEnterBackImgMD5;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * The platform uses this creator to rebuild instances from parcels written by writeToParcel.
     */
    public static final Creator<RoomUserActionMessage> CREATOR = new Creator<RoomUserActionMessage>() {
        @Override
        public RoomUserActionMessage createFromParcel(Parcel source) {
            return new RoomUserActionMessage(source);
        }

        @Override
        public RoomUserActionMessage[] newArray(int size) {
            return new RoomUserActionMessage[size];
        }
    };

    /**
     * Each key is optional: missing ints stay 0 and missing strings stay null. optInt turns a
     * numeric string such as "2" into 2. The user id is logged before the user info is set. A
     * "user" value that is not an object throws at getJSONObject after the other fields are
     * already assigned.
     */
    public RoomUserActionMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("actionStatus")) {
                actionStatus = jsonObj.optInt("actionStatus");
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
            if (jsonObj.has("carEnterImgMD5")) {
                carEnterImgMD5 = jsonObj.optString("carEnterImgMD5");
            }
            if (jsonObj.has("carEnterBackImgMD5")) {
                carEnterBackImgMD5 = jsonObj.optString("carEnterBackImgMD5");
            }
            if (jsonObj.has("textContent")) {
                textContent = jsonObj.optString("textContent");
            }

            if (jsonObj.has("user")) {
                UserInfo userInfo = this.parseJsonToUserInfo(jsonObj.getJSONObject("user"));
                LogUtil.log("jsonObj" + userInfo.getUserId(), new Object[0]);
                this.setUserInfo(userInfo);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The four ints are always present in the output. Each string whose field is null is left out,
     * because put removes the key for a null value. A LEAVE notice without car images therefore
     * carries no MD5 keys.
     */
    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("actionStatus", actionStatus);
            jsonObj.put("vipLevel", vipLevel);
            jsonObj.put("isMaxVip", isMaxVip);
            jsonObj.put("userLevel", userLevel);
            jsonObj.put("carEnterImgMD5", carEnterImgMD5);
            jsonObj.put("carEnterBackImgMD5", carEnterBackImgMD5);
            jsonObj.put("textContent", textContent);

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
     * The order is four ints, three strings, then user info, and the Parcel constructor reads in
     * this order. Swapping two values of the same type would pass them into the wrong fields
     * without any failure.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.actionStatus);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.isMaxVip);
        dest.writeInt(this.userLevel);
        dest.writeString(this.carEnterImgMD5);
        dest.writeString(this.carEnterBackImgMD5);
        dest.writeString(this.textContent);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }


    protected RoomUserActionMessage(Parcel in) {
        this.actionStatus = in.readInt();
        this.vipLevel = in.readInt();
        this.isMaxVip = in.readInt();
        this.userLevel = in.readInt();
        this.carEnterImgMD5 = in.readString();
        this.carEnterBackImgMD5 = in.readString();
        this.textContent = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Copies the seven builder values but sets no user info. Call setUserInfo on the built message
     * if the receiver needs the sender.
     */
    private RoomUserActionMessage(Builder builder) {
        vipLevel = builder.vipLevel;
        actionStatus = builder.actionStatus;
        isMaxVip = builder.isMaxVip;
        userLevel = builder.userLevel;
        carEnterImgMD5 = builder.carEnterImgMD5;
        carEnterBackImgMD5 = builder.carEnterBackImgMD5;
        textContent = builder.textContent;
    }

    /**
     * Collects values through chained setters, each returning the same builder, as in new
     * Builder().setActionStatus(JOIN).setUserLevel(5).build(). Values left unset default to 0 or
     * null, the same as the bare constructor.
     */
    public static class Builder {
        private int vipLevel;
        private int actionStatus;
        private int isMaxVip;
        private int userLevel;
        private String carEnterImgMD5;
        private String carEnterBackImgMD5;
        private String textContent;

        public Builder() {
        }

        public Builder setActionStatus(int val) {
            actionStatus = val;
            return this;
        }

        public Builder setVipLevel(int val) {
            vipLevel = val;
            return this;
        }

        public Builder setIsMaxVip(int val) {
            isMaxVip = val;
            return this;
        }

        public Builder setUserLevel(int val) {
            userLevel = val;
            return this;
        }

        public Builder setCarEnterImgMD5(String val) {
            carEnterImgMD5 = val;
            return this;
        }

        public Builder setCarEnterBackImgMD5(String val) {
            carEnterBackImgMD5 = val;
            return this;
        }

        public Builder setTextContent(String val) {
            textContent = val;
            return this;
        }

        /**
         * Each call creates a new message from the builder's current values, so one builder can
         * produce several messages. Later setter calls do not change messages already built, since
         * ints and string references are copied at construction.
         */
        public RoomUserActionMessage build() {
            return new RoomUserActionMessage(this);
        }
    }
}
