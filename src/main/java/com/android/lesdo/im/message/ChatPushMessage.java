/*
 * Carries a push notification as a chat message: an int pushType choosing the kind of event, its
 * prompt text, and the shared vipLevel and user. The byte[] constructor and encode convert to and
 * from a UTF-8 JSON body. The Parcel methods write pushType as an int ahead of the string fields.
 * Its MessageTag uses flag 0, whereas the other message types in this package use ISCOUNTED.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送通知消息
 * <p/>
 * "pushType": 1:帖子点赞,2:帖子评论,3:动态点赞,4:动态评论,5:个人点赞,6用户关注,7:直播推送,
 * "pushText": 描述,
 */

@MessageTag(value = "LSD:ChatPushMessage", flag = 0)
public class ChatPushMessage extends BaseChatMessage {

    /**
     * Stays 0 when the key is missing, and 0 matches none of the TYPE_ constants. optInt also
     * yields 0 when the value cannot be read as a number, while a numeric string such as "3"
     * becomes 3, which is TYPE_DYN_LIKE.
     */
    public int pushType;
    public String pushText;
    public static final int TYPE_POST_LIKE = 1;
    public static final int TYPE_POST_COMMENT = 2;
    public static final int TYPE_DYN_LIKE = 3;
    public static final int TYPE_DYN_COMMENT = 4;
    public static final int TYPE_USER_LIKE = 5;
    public static final int TYPE_USER_ATTENTION = 6;
    public static final int TYPE_LIVE_PUSH = 7;


    public ChatPushMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("pushType")) {
                this.pushType = jsonObj.optInt("pushType");
            }

            if (jsonObj.has("pushText")) {
                this.pushText = jsonObj.optString("pushText");
            }

            parseCommonField(this, jsonObj);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public ChatPushMessage() {
    }

    protected ChatPushMessage(Parcel in) {
        // readInt must come first because writeToParcel writes pushType with writeInt before any
        // string.
        this.pushType = in.readInt();
        this.pushText = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.vipLevel = in.readString();
    }


    public static final Parcelable.Creator<ChatPushMessage> CREATOR = new Parcelable.Creator<ChatPushMessage>() {
        @Override
        public ChatPushMessage createFromParcel(Parcel source) {
            return new ChatPushMessage(source);
        }

        @Override
        public ChatPushMessage[] newArray(int size) {
            return new ChatPushMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // pushType is always written as a number, even while it is still 0. pushText is left
            // out when null.
            jsonObj.put("pushType", this.pushType);
            jsonObj.put("pushText", this.pushText);
            encodeCommonField(jsonObj);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pushType);
        dest.writeString(this.pushText);
        // The base fields follow, giving the layout int, string, user info, vipLevel.
        super.writeToParcel(dest, flags);
    }


}
