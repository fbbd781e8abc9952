/*
 * Carries a live-room message tagged "LSD:LiveCharmLevelMessage" whose payload is a single text
 * string. encode writes textContent and any sender UserInfo as UTF-8 JSON, and the byte[]
 * constructor restores textContent. writeToParcel, with the public Parcel constructor used by
 * CREATOR, moves textContent followed by UserInfo.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "LSD:LiveCharmLevelMessage", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RoomLiveCharmLevelMessage extends MessageContent {
    private String textContent;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Only the text is set; no UserInfo is attached until setUserInfo is called, so encode then
     * writes no "user" key.
     */
    public RoomLiveCharmLevelMessage(String textContent) {
        this.textContent = textContent;
    }

    public RoomLiveCharmLevelMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // textContent is read with optString and no has check, so a payload without it leaves
            // "" rather than null.
            textContent = jsonObj.optString("textContent");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null textContent drops the key, and decoding that payload gives "".
            jsonObj.put("textContent", textContent);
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

        // This is reached only when UTF-8 encoding throws.
        return null;
    }

    public static final Parcelable.Creator<RoomLiveCharmLevelMessage> CREATOR = new Parcelable.Creator<RoomLiveCharmLevelMessage>() {

        @Override
        public RoomLiveCharmLevelMessage createFromParcel(Parcel source) {
            return new RoomLiveCharmLevelMessage(source);
        }

        @Override
        public RoomLiveCharmLevelMessage[] newArray(int size) {
            return new RoomLiveCharmLevelMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, textContent then UserInfo, must match the Parcel constructor below.
        dest.writeString(textContent);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * This is public as well as reachable through CREATOR; it assumes the parcel came from
     * writeToParcel.
     */
    public RoomLiveCharmLevelMessage(Parcel in) {
        textContent = in.readString();
        this.setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
