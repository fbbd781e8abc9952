/*
 * Relays a gift announcement for a live room as a chat-library message. It holds the sender, the
 * gift, the host and the text to show. encode writes the seven string fields plus an optional user
 * object as UTF-8 JSON, and the byte constructor reads the seven string fields back. The Parcel
 * constructor and writeToParcel carry the same seven strings and then the user info, in one fixed
 * order. CREATOR links Android's parceling to that constructor. It extends MessageContent
 * directly, so no BaseChatMessage common fields take part.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * *************************************************************************************************
 * **********************************在线房间的房间穿透消息【礼物相关的弹幕消息穿透】**************************
 * *************************************************************************************************
 **/
@NBSInstrumented
@MessageTag(value = "LSD:LiveGiftMessage", flag = 3)
public class NewRoomPenetrateMessage extends MessageContent {

    public String sendUserId;          //送礼人的用户id
    public String sendUserName;        //送礼人的用户名称
    public String giftName;            //礼物名称
    public String giftIcon;            //礼物Icon

    public String liveUserId;          //主播的用户
    public String liveUserName;        //主播的名称

    public String textContent;         //透传消息的文本内容

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // put removes a key whose value is null, so only fields that are set reach the
            // payload.
            jsonObject.put("sendUserId", sendUserId);
            jsonObject.put("sendUserName", sendUserName);
            jsonObject.put("giftName", giftName);
            jsonObject.put("giftIcon", giftIcon);

            jsonObject.put("liveUserId", liveUserId);
            jsonObject.put("liveUserName", liveUserName);

            jsonObject.put("textContent", textContent);

            // The user key is written only when getJSONUserInfo returns an object.
            if (getJSONUserInfo() != null)
                jsonObject.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String data = jsonObject.toString();
        byte[] result = null;
        try {
            // UTF-8 support is required on every Java platform, so this step is not expected to
            // leave result null.
            result = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * The constructor senders use. It sets only the display text and leaves the gift and host
     * fields null until they are assigned.
     */
    public NewRoomPenetrateMessage(String textContent) {
        this.textContent = textContent;
    }

    public NewRoomPenetrateMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // Invalid JSON throws here, so every field stays null.
            JSONObject jsonObject = new JSONObject(jsonStr);

            // Only keys that are present overwrite a field. For example,
            // {"giftName":"rose","textContent":"hi"} sets just those two fields and leaves the
            // other five null.
            if (jsonObject.has("sendUserId")) {
                sendUserId = jsonObject.optString("sendUserId");
            }
            if (jsonObject.has("sendUserName")) {
                sendUserName = jsonObject.optString("sendUserName");
            }
            if (jsonObject.has("giftName")) {
                giftName = jsonObject.optString("giftName");
            }
            if (jsonObject.has("giftIcon")) {
                giftIcon = jsonObject.optString("giftIcon");
            }

            if (jsonObject.has("liveUserId")) {
                liveUserId = jsonObject.optString("liveUserId");
            }
            if (jsonObject.has("liveUserName")) {
                liveUserName = jsonObject.optString("liveUserName");
            }

            if (jsonObject.has("textContent")) {
                textContent = jsonObject.optString("textContent");
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Private and reached only through CREATOR. It reads seven strings and then the user info, the
     * exact order writeToParcel uses. A field added to one of the two methods must go in at the
     * same position in the other.
     */
    private NewRoomPenetrateMessage(Parcel in) {
        sendUserId = in.readString();
        sendUserName = in.readString();
        giftName = in.readString();
        giftIcon = in.readString();
        liveUserId = in.readString();
        liveUserName = in.readString();
        textContent = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sendUserId);
        dest.writeString(sendUserName);
        dest.writeString(giftName);
        dest.writeString(giftIcon);
        dest.writeString(liveUserId);
        dest.writeString(liveUserName);
        dest.writeString(textContent);
        // User info comes last, after the seven strings.
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel holds a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Parcelable.Creator<NewRoomPenetrateMessage> CREATOR = new Parcelable.Creator<NewRoomPenetrateMessage>() {
        @Override
        public NewRoomPenetrateMessage createFromParcel(Parcel in) {
            return new NewRoomPenetrateMessage(in);
        }

        @Override
        public NewRoomPenetrateMessage[] newArray(int size) {
            return new NewRoomPenetrateMessage[size];
        }
    };


    /**
     * Plain accessors over the public fields. Setting a value through them or directly has the
     * same effect on encode and writeToParcel.
     */
    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }
}
