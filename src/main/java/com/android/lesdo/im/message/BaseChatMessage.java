/*
 * Shared base for the app's JSON chat message types. When decoding, subclasses call
 * parseCommonField to read the vipLevel and user keys, and when encoding they call
 * encodeCommonField to write them. Each subclass finishes its writeToParcel with this version, so
 * every subclass Parcel ends with the user info followed by vipLevel.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseChatMessage extends MessageContent {

    public String vipLevel;

    public BaseChatMessage(byte[] data) {
    }

    protected BaseChatMessage() {
    }


    /**
     * 解析公共字段
     */
    protected void parseCommonField(BaseChatMessage message, JSONObject jsonObj) throws JSONException {
        if (jsonObj.has("vipLevel")) {
            message.vipLevel = jsonObj.optString("vipLevel");
        }

        if (jsonObj.has("user")) {
            setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
        }
    }


    /**
     * 编码公共字段
     */
    protected void encodeCommonField(JSONObject jsonObj) throws JSONException {
        // put with a null value drops the key, so a null vipLevel is left out of the JSON
        // entirely.
        jsonObj.put("vipLevel", this.vipLevel);

        if (this.getJSONUserInfo() != null) {
            jsonObj.putOpt("user", this.getJSONUserInfo());
        }
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, getUserInfo());
        parcel.writeString(vipLevel);
    }
}
