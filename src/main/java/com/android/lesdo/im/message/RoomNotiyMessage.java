package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;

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

@MessageTag(value = "LSD:SystemMessage", flag = 16)
@NBSInstrumented
public class RoomNotiyMessage extends MessageContent {

    /**
     * 全员禁言
     */
    public static final int BAN_TYPE = 0;

    /**
     * 活动推送
     */
    public static final int ACTIVITY_TYPE = 1;

    private String textContent;
    /**
     * Defaults to 0, the same value as BAN_TYPE, whenever no type is given or decoded.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RoomNotiyMessage() {
    }

    /**
     * type is left at 0 here, so the notice counts as BAN_TYPE unless setType changes it.
     */
    public RoomNotiyMessage(String content) {
        textContent = content;
    }

    public RoomNotiyMessage(String content, int type) {
        textContent = content;
        this.type = type;
    }

    /**
     * Fields are assigned only for keys that exist. A JSON error is printed and swallowed rather
     * than thrown to the caller.
     */
    public RoomNotiyMessage(byte[] data) {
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
            if (jsonObj.has("type")) {
                // A non-numeric value falls back to 0. A numeric string such as "1" is converted,
                // giving ACTIVITY_TYPE.
                type = jsonObj.optInt("type", 0);
            }

            // getJSONObject throws if "user" is not an object. The catch then leaves UserInfo
            // unset, while textContent and type, read just before, are kept.
            if (jsonObj.has("user")) {
                JSONObject user = jsonObj.getJSONObject("user");
                setUserInfo(parseJsonToUserInfo(user));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("textContent", textContent);
            // type is a primitive and is always written. A null textContent has its key removed by
            // put instead.
            jsonObj.put("type", type);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            return NBSJSONObjectInstrumentation.toString(jsonObj).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike the field order in encode, UserInfo sits between the text and the int here, and
        // the Parcel constructor reads in this same sequence.
        dest.writeString(textContent);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<RoomNotiyMessage> CREATOR = new Creator<RoomNotiyMessage>() {

        @Override
        public RoomNotiyMessage createFromParcel(Parcel source) {
            return new RoomNotiyMessage(source);
        }

        @Override
        public RoomNotiyMessage[] newArray(int size) {
            return new RoomNotiyMessage[size];
        }
    };

    protected RoomNotiyMessage(Parcel in) {
        textContent = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        type = in.readInt();
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String content) {
        this.textContent = content;
    }

}
