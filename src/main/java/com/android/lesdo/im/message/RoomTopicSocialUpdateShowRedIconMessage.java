/*
 * Signals a social-update red dot, carrying only a timestamp and the sender's user info. The tag
 * name is a public constant, so other code can refer to the same string the annotation uses. There
 * is no other constructor, so instances come only from received bytes or a parcel. The JSON pair
 * keeps a null timestamp as an absent key, whereas the parcel pair turns null into 0.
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

/**
 * 常规团队通知--谁点赞了谁评论了发表动态的消息提示
 *
 */
@MessageTag(value = RoomTopicSocialUpdateShowRedIconMessage.LSD, flag = 3)
public class RoomTopicSocialUpdateShowRedIconMessage extends MessageContent {
    public static final String LSD = "LSD:TopicSocialUpdateShowRedIcon";//红点更新

    //动态更新的时间戳
    private Long timestamp;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * optLong reads numeric values and numeric strings, and a non-numeric value gives 0. A missing
     * key leaves timestamp null. A malformed payload is printed and leaves both the timestamp and
     * the user info unset.
     */
    public RoomTopicSocialUpdateShowRedIconMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("timestamp")) {
                timestamp = jsonObj.optLong("timestamp");
            }
            if (jsonObj.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static final Parcelable.Creator<RoomTopicSocialUpdateShowRedIconMessage> CREATOR = new Parcelable.Creator<RoomTopicSocialUpdateShowRedIconMessage>() {
        @Override
        public RoomTopicSocialUpdateShowRedIconMessage createFromParcel(Parcel source) {
            return new RoomTopicSocialUpdateShowRedIconMessage(source);
        }

        @Override
        public RoomTopicSocialUpdateShowRedIconMessage[] newArray(int size) {
            return new RoomTopicSocialUpdateShowRedIconMessage[size];
        }
    };

    /**
     * timestamp is a Long, so put(String, Object) is chosen. When it is null the key is removed,
     * and the output then holds at most the "user" entry.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("timestamp", timestamp);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive long, so a null timestamp is written as 0.
        dest.writeLong(this.timestamp == null ? 0L : this.timestamp);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }


    /**
     * readLong returns a primitive, so a message parceled with a null timestamp comes back with 0,
     * never null. Code that tests getTimestamp() for null will see a value after a parcel round
     * trip.
     */
    protected RoomTopicSocialUpdateShowRedIconMessage(Parcel in) {
        this.timestamp = in.readLong();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * The timestamp is printed inside quotes, and a null one shows as 'null'.
     */
    @Override
    public String toString() {
        return "RoomTopicSocialUpdateShowRedIconMessage{" +
                "timestamp='" + timestamp + '\'' +
                "} " + super.toString();
    }
}
