/*
 * Carries a successful-grab notice holding one string, doCoins, plus the sender's user info.
 * encode and the byte[] constructor exchange it as UTF-8 JSON under the keys "doCoins" and "user".
 * writeToParcel and the Parcel constructor copy the same two values in the same order for transfer
 * between Android components.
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
 * 音浪红包--抢红包成功
 *
 */
@MessageTag(value = "LSD:BonusGrabMessage", flag = 3)
public class RoomSnatchSucceedMessage extends MessageContent {

    //做任务充值音点数
    private String doCoins;

    public String getDoCoins() {
        return doCoins;
    }

    public void setDoCoins(String doCoins) {
        this.doCoins = doCoins;
    }

    /**
     * doCoins is kept as text. If a caller passes null, the JSON object has no doCoins key, and
     * the receiver's field then stays null.
     */
    public RoomSnatchSucceedMessage(String doCoins) {
        this.doCoins = doCoins;
    }

    public static final Creator<RoomSnatchSucceedMessage> CREATOR = new Creator<RoomSnatchSucceedMessage>() {
        @Override
        public RoomSnatchSucceedMessage createFromParcel(Parcel source) {
            return new RoomSnatchSucceedMessage(source);
        }

        @Override
        public RoomSnatchSucceedMessage[] newArray(int size) {
            return new RoomSnatchSucceedMessage[size];
        }
    };

    /**
     * Malformed JSON leaves doCoins null and user info unset. The JSONException is printed rather
     * than thrown, so callers get an empty message instead of a failure.
     */
    public RoomSnatchSucceedMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("doCoins")) {
                doCoins = jsonObj.optString("doCoins");
            }
            if (jsonObj.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The "user" key is written only when the base class reports user info. A null doCoins is
     * dropped, because put removes the key.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("doCoins", doCoins);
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
     * The order must match the Parcel constructor: the string first, then user info through
     * ParcelUtils.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.doCoins);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }


    protected RoomSnatchSucceedMessage(Parcel in) {
        this.doCoins = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
